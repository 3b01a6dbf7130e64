/*
 * Paints the larger resting image of the on button: a white 15-px ring of radius 280 centred on
 * the canvas and opened at the top, a translucent black disc inside it, and a white bar in the
 * opening. Sizes are fixed pixel counts measured from the canvas centre, and getIconAsBitmap
 * reuses draw on a square bitmap.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images.xxxhdpi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class on_button_normal extends Drawable{
    private Context mContext;
    private int csize;
    public on_button_normal(Context base, int cs){mContext = base;csize=cs;}
    private Context getContext() {return mContext;}
    @Override
    public void setAlpha(int alpha) {}
    @Override public int getOpacity() {return 0;}
    @Override public void setColorFilter(ColorFilter cf) {}

    private DisplayMetrics getDisplayMetrics() {
        Resources resources = getContext().getResources();
        return resources.getDisplayMetrics();
    }

    private int getDisplayHeight() { return getDisplayMetrics().heightPixels; }

    private int getDisplayWidth() { return getDisplayMetrics().widthPixels; }

    @Override
    public void draw(Canvas canvas) {
        int top_width = canvas.getWidth();
        int top_height = canvas.getHeight();
        int dpHeight = getDisplayHeight();
        int dpWidth = getDisplayWidth();
        double squareX = top_width / 100.0;
        double squareY = top_height / 100.0;

        Rect rect1 = new Rect();
        // On an 800x800 canvas the centre is (400,400), so rect1 is (390,100)-(410,165), 20 px
        // wide and 65 tall, and rect2 is (366,100)-(434,165). The ring's outer edge at y=120 lies
        // inside both.
        rect1.set(top_width / 2 - 10, top_height / 2 -160-60 -80, top_width / 2 + 10, top_height / 2 -160+5 -80);
        Rect rect2 = new Rect();
        int outer_radius = 280;
        int inner_radius = 265;
        rect2.set(top_width / 2 - 34 , top_height / 2 -160-60 -80, top_width / 2 + 34 , top_height / 2 -160+5 -80);

        Paint color = new Paint();
        color.setColor(Color.WHITE);
        color.setAntiAlias(true);
        // The clear steps must come after the white disc and before the black fill, because
        // clearing rect2 after the fill would punch a hole in the disc as well.
        canvas.drawCircle(top_width / 2.0F, top_height / 2.0F, outer_radius, color);
        canvas.drawCircle(top_width / 2.0F, top_height / 2.0F, inner_radius, getClearablePaint());
        canvas.drawRect(rect2, getClearablePaint());

        Paint blackwitht = new Paint();
        blackwitht.setAntiAlias(true);
        blackwitht.setColor(0x82000000);

        canvas.drawCircle(top_width / 2.0F, top_height / 2.0F, inner_radius, blackwitht);
        canvas.drawRect(rect1, color);
    }
    /**
     * With pixelsize under 600 the top of the cut and bar falls outside the bitmap, since they
     * start 300 px above centre.
     */
    public Bitmap getIconAsBitmap(int pixelsize) {
        Bitmap result = Bitmap.createBitmap(getContext().getResources().getDisplayMetrics(),
                pixelsize, pixelsize, Bitmap.Config.ARGB_8888);
        draw(new Canvas(result));
        return result;
    }
    private Paint getClearablePaint() {
        Paint result = new Paint();
        result.setAlpha(0);
        result.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        result.setAntiAlias(true);
        return result;
    }
}
