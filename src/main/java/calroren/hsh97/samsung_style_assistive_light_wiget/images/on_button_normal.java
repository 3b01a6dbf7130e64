/*
 * Draws the idle look of the default button: a white ring centred on the canvas with a gap at its
 * top, a semi-transparent black disc inside it and a white vertical bar standing in the gap. The
 * drawing order matches the hdpi version, but the fixed pixel sizes are smaller: the radii are 125
 * and 115, and the bar ends 90 pixels above the centre. getIconAsBitmap renders the picture into a
 * square bitmap with an alpha channel.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images;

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

public class on_button_normal extends Drawable {
    private Context mContext;
    private int csize;

    public on_button_normal(Context c, int csize) {
        this.mContext = c;
        this.csize = csize;
    }

    private Context getContext () { return this.mContext; }

    @Override public int getOpacity() { return 0; }

    @Override public void setAlpha(int param) { }
    @Override public void setColorFilter(ColorFilter param) { }

    private DisplayMetrics getDisplayMetrics() { return getContext().getResources().getDisplayMetrics(); }
    private int getDisplayHeight() { return getDisplayMetrics().heightPixels; }
    private int getDisplayWidth() { return getDisplayMetrics().widthPixels; }

    @Override public void draw(Canvas canvas) {
        int top_width = canvas.getWidth();
        int top_height = canvas.getHeight();
        int disp_h = getDisplayHeight();
        int disp_w = getDisplayWidth();
        double div_w = (double) top_width / 100;
        double div_h = (double) top_height / 100;

        Rect r = new Rect();
        // For a 400x400 canvas, r spans x 192..208 and y 63..110. The bar therefore crosses the
        // top of the ring (y 75..85) and reaches 25 pixels into the inner disc.
        r.set(top_width /2 - 8,   top_height /2 -110 - 27, top_width /2 + 8,   top_height /2 -90 );
        Rect r2 = new Rect();
        // r2 has the same rows but is 64 pixels wide (x 168..232 in that example), and it erases a
        // gap that is wider than the bar.
        r2.set(top_width /2 - 32,  top_height /2 -110 - 27, top_width /2 + 32,  top_height /2 -90 );
        Paint basic_p = new Paint();

        float outer_radius = 125;
        float inner_radius = 115;

        basic_p.setColor(Color.WHITE);
        basic_p.setAntiAlias(true);

        canvas.drawCircle(top_width /2f, top_height /2f, outer_radius, basic_p);

        Paint internal_circle_p = new Paint();
        internal_circle_p.setColor(0x82000000);
        internal_circle_p.setAntiAlias(true);

        // CLEAR paints erase what is already drawn, so they must come after the white disc and
        // before the fill. They hollow out the ring and cut its top; then the black fill repaints
        // the inner disc, including the part of r2 below y 85 in the example, and the bar goes on
        // top.
        canvas.drawCircle(top_width /2f, top_height /2f, inner_radius, getClearablePaint(true));
        canvas.drawRect(r2, getClearablePaint(true));
        canvas.drawCircle(top_width /2f, top_height /2f, inner_radius, internal_circle_p);
        canvas.drawRect(r, basic_p);
    }

    public Bitmap getIconAsBitmap(int size) {
        Resources resources = getContext().getResources();

        Bitmap bitmap = Bitmap.createBitmap(
                resources.getDisplayMetrics(),
                size,
                size,
                Bitmap.Config.ARGB_8888
        );

        // Drawing into a fresh bitmap makes the canvas size equal to size, so the centre and every
        // offset follow from it; a size below 274 clips the top of the bar.
        draw(new Canvas(bitmap));

        return bitmap;
    }
    private Paint getClearablePaint(boolean arg){
        Paint p = new Paint();
        p.setAntiAlias(arg);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return p;
    }
}
