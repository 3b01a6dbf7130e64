/*
 * Draws the idle look of the hdpi button: a white ring centred on the canvas with a gap cut at its
 * top, a semi-transparent black disc inside it and a white vertical bar in the gap. Every size is
 * a fixed pixel offset from the canvas centre and is not scaled to the canvas, so the whole
 * picture needs about 320 pixels of height, since the bar reaches 160 above the centre.
 * getIconAsBitmap renders the same picture into a square bitmap.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images.hdpi;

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

        Rect r = new Rect();
        // For a 400x400 canvas the centre is (200,200), so r spans x 192..208 and y 40..90: a
        // 16-pixel bar ending 110 pixels above the centre.
        r.set(top_width /2 - 8,   top_height /2 -110 - 27 - 23, top_width /2 + 8,   top_height /2 -110);
        Rect r2 = new Rect();
        // r2 covers the same rows but is 64 pixels wide (x 168..232 in that example), and it
        // erases a gap in the ring that is wider than the bar.
        r2.set(top_width /2 - 32,  top_height /2 -110 - 27 - 23, top_width /2 + 32,  top_height /2 -110);
        Paint basic_p = new Paint();

        float outer_radius = 145;
        float inner_radius = 135;

        basic_p.setColor(Color.WHITE);
        basic_p.setAntiAlias(true);

        canvas.drawCircle(top_width /2f, top_height /2f, outer_radius, basic_p);

        Paint internal_circle_p = new Paint();
        internal_circle_p.setColor(0x82000000);
        internal_circle_p.setAntiAlias(true);

        // CLEAR paints erase pixels already drawn, so this order matters: clearing the inner disc
        // leaves a 10-pixel white ring (radius 135 to 145), clearing r2 cuts the top of the ring,
        // and then the fill and the bar are painted over the erased areas.
        canvas.drawCircle(top_width /2f, top_height /2f, inner_radius, getClearablePaint(true));
        canvas.drawRect(r2, getClearablePaint(true));
        // Because this is drawn after the r2 clear, it refills the part of r2 that lies inside the
        // inner circle, so the gap stays open only across the ring and above it.
        canvas.drawCircle(top_width /2f, top_height /2f, inner_radius, internal_circle_p);
        canvas.drawRect(r, basic_p);
    }

    public Bitmap getIconAsBitmap(int size) {
        Resources resources = getContext().getResources();

        // ARGB_8888 keeps an alpha channel, so the cleared areas are transparent in the returned
        // bitmap, and the bitmap takes its density from the display metrics.
        Bitmap bitmap = Bitmap.createBitmap(
                resources.getDisplayMetrics(),
                size,
                size,
                Bitmap.Config.ARGB_8888
        );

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
