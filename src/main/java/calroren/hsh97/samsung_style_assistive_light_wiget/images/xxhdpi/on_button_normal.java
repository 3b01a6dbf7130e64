/*
 * Paints the on button's resting image straight onto the given canvas: a white ring centred on the
 * canvas and opened at the top, a translucent black disc inside it, and a white bar standing in
 * the opening. All sizes are fixed pixel offsets from the canvas centre, so the figure keeps its
 * size on any canvas and only moves to stay centred. getIconAsBitmap reuses draw on a square
 * bitmap.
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

import java.lang.reflect.Method;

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
        Bitmap transparentBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        transparentBitmap.eraseColor(Color.TRANSPARENT);
        // Hardware canvases may accept a cleared backing bitmap; ignored where unsupported
        try {
            Class hc = Class.forName("android.view.HardwareCanvas");
            Method m = hc.getMethod("setBitmap", Bitmap.class);
            m.invoke(canvas, transparentBitmap);
        } catch (Exception e) {}
        int top_width = canvas.getWidth();
        int top_height = canvas.getHeight();
        Rect rect1 = new Rect();
        // On a 600x600 canvas the centre is (300,300), so rect1 is (292,80)-(308,140), a 16-px bar
        // ending 160 px above centre, and rect2 is (268,80)-(332,140), the 64-px cut through the
        // ring.
        rect1.set(top_width / 2 - 8, top_height / 2 -160-60 , top_width / 2 + 8, top_height / 2 -160);
        Rect rect2 = new Rect();
        int outer_radius = 200;
        int inner_radius = 190;
        rect2.set(top_width / 2 - 32 , top_height / 2 -160-60 , top_width / 2 + 32 , top_height / 2 -160);
        Paint color = new Paint();
        color.setColor(Color.WHITE);
        color.setAntiAlias(true);
        // The steps must run in this order: the clear circle hollows the white disc into a 10-px
        // ring, rect2 erases the ring's top, the black fill repaints the inner part rect2 also
        // erased, and the bar goes on last.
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
     * pixelsize must be at least 440 to fit the cut and bar, because their top lies 220 px above
     * centre.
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
