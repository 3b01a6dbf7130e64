/*
 * Paints the on button's pressed image, which is the ring, cut and bar figure of on_button_normal
 * in this folder with both radii 1 px smaller, the cut and bar moved 1 px down, and the disc
 * filled with translucent blue instead of black. Everything is drawn directly on the given canvas
 * at fixed pixel offsets from its centre.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images.xxhdpi;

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

public class on_button_press extends Drawable{
    private Context mContext;
    private int csize;
    public on_button_press(Context base, int cs) {mContext = base;csize=cs;}
    private Context getContext() {return mContext;}
    @Override
    public void setAlpha(int alpha) {}
    @Override public int getOpacity() {return 0;}
    @Override
    public void setColorFilter(ColorFilter cf) {}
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
        // On a 600x600 canvas rect1 is (292,81)-(308,141) and rect2 is (268,81)-(332,141), one
        // pixel below the resting image.
        rect1.set(top_width / 2 - 8, top_height / 2 -160-60 + 1, top_width / 2 + 8, top_height / 2 -160+1);
        Rect rect2 = new Rect();
        int outer_radius = 199;
        int inner_radius = 189;
        rect2.set(top_width / 2 - 32 , top_height / 2 -160-60 + 1, top_width / 2 + 32 , top_height / 2 -160+1);
        Paint color = new Paint();
        color.setColor(Color.WHITE);
        color.setAntiAlias(true);
        // The clear circle leaves a 10-px ring (199 minus 189). rect2 is cleared before the blue
        // fill, so the fill restores the inside of the disc while the ring stays open, and the
        // white bar then covers the cut.
        canvas.drawCircle(top_width / 2.0F, top_height / 2.0F, outer_radius, color);
        canvas.drawCircle(top_width / 2.0F, top_height / 2.0F, inner_radius, getClearablePaint());
        Paint paint1 = new Paint();
        // Blue at alpha 130 of 255 is roughly half transparent.
        paint1.setARGB(130,0, 0, 255);
        canvas.drawRect(rect2, getClearablePaint());
        canvas.drawCircle(top_width / 2.0F, top_height / 2.0F, inner_radius, paint1);
        canvas.drawRect(rect1, color);
    }
    /**
     * pixelsize must be 440 or more to keep the cut and bar inside the bitmap; at 440 the centre
     * is 220 and rect2's top lands at y=1.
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
