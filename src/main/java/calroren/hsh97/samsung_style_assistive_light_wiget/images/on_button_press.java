/*
 * Draws the pressed look of the default button. It is the idle picture with radii 124 and 114
 * instead of 125 and 115, both rectangles shifted down one pixel, and a half-transparent blue
 * inner disc in place of the black one. The drawing order and the use of CLEAR paint to hollow the
 * ring and cut the gap match on_button_normal. getIconAsBitmap renders the picture into a square
 * bitmap of the given size.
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

public class on_button_press extends Drawable {
    private Context mContext;
    private int csize;

    public on_button_press(Context c, int csize) {
        mContext = c;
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
        Rect r = new Rect();
        // On a 400x400 canvas r spans y 64..111, and r2 covers the same rows at 64 pixels wide,
        // one pixel below the idle bar.
        r.set(top_width /2 - 8,   top_height /2 -110 - 27 + 1, top_width /2 + 8,   top_height /2 -90 + 1);
        Rect r2 = new Rect();
        r2.set(top_width /2 - 32,  top_height /2 -110 - 27 + 1, top_width /2 + 32,  top_height /2 -90 + 1);
        Paint basic_p = new Paint();

        float outer_radius = 124;
        float inner_radius = 114;

        basic_p.setColor(Color.WHITE);
        basic_p.setAntiAlias(true);


        canvas.drawCircle(top_width /2f, top_height /2f,  outer_radius, basic_p);
        // This clear leaves a ring from radius 114 to 124. The r2 clear must come next, before the
        // blue fill, so that the fill repaints the lower part of the gap inside the disc.
        canvas.drawCircle(top_width /2f, top_height /2f, inner_radius, getClearablePaint());
        Paint p = new Paint();
        // setARGB(128, 0, 0, 255) gives pure blue at about half opacity.
        p.setARGB(128, 0, 0, 255);
        p.setAntiAlias(true);
        canvas.drawRect(r2, getClearablePaint());
        canvas.drawCircle(top_width /2f, top_height /2f, inner_radius, p);
        // The white bar is drawn last so it sits above the blue disc and across the gap.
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

        draw(new Canvas(bitmap));

        return bitmap;
    }
    private Paint getClearablePaint(){
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return p;
    }
}
