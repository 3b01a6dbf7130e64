/*
 * Sets up a translucent white paint and walks the canvas row by row, with rows 60 pixels apart and
 * columns a tenth of the width apart. The public isLoaded flag gates the walk: draw skips it once
 * the flag is true, and setLoadState lets a caller reset the flag so the next draw runs again.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class wave_pattern extends Drawable {
    public boolean isLoaded = false;

    public void setLoadState(boolean bv) {
        this.isLoaded = bv;
    }


    @Override
    public void draw(Canvas canvas) {
        // Canvas Size Get
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        Path path = new Path();
        path.moveTo(0, 0);
        Paint p = new Paint();

        // Set Paint
        p.setColor(0x39FFFFFF);
        p.setAntiAlias(true);

        if (!isLoaded) {
            // myHeight takes the values 0, 60, 120 and so on while it does not exceed height.
            for (int myHeight = 0; myHeight <= height; myHeight += 60) {

                path.reset();

                path.moveTo(0, myHeight);

                // width / 10 is integer division, so a 500-pixel width visits x = 0, 50, ..., 500,
                // which is eleven columns.
                for (int myWidth = 0; myWidth <= width; myWidth += width / 10) {
                    float x = (float) Math.sin(Math.toRadians(myWidth)) + myHeight;
                    RectF rf = new RectF();
                    rf.set(myWidth, myHeight, myWidth * 1.5f, myHeight + 5);
                    canvas.drawPath(path, p);
                }
                // This holds only when a row lands exactly on height, that is, when height is a
                // multiple of 60. For 600 the row at 600 sets isLoaded; for 620 the loop stops at
                // 600 and isLoaded stays false.
                if (myHeight >= height) {
                    if(!isLoaded)
                        isLoaded = true;
                    path.close();
                    break;
                }

            }
        }
    }

    @Override public int getOpacity() { return 0; }

    @Override public void setAlpha(int param) { }
    @Override public void setColorFilter(ColorFilter param) { }
}
