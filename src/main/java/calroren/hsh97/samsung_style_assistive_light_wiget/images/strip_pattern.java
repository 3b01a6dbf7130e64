/*
 * Paints a black background covered with evenly spaced diagonal lines in translucent white. The
 * spacing comes from the strip_pattern__space dimension resource, read through the given Activity.
 * Each line runs from (0, i) on the left edge to (i, 0) on the top edge, and i steps from 0 up to
 * a limit large enough to reach the far corner.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import calroren.hsh97.samsung_style_assistive_light_wiget.R;

public class strip_pattern extends Drawable {

    private Activity mActivity;

    public strip_pattern(Activity activity) {
        this.mActivity = activity;
    }

    private Activity getActivity() {
        return this.mActivity;
    }

    @Override
    public void draw(Canvas canvas) {
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        canvas.drawColor(Color.BLACK);
        Paint p = new Paint();
        int increaseSize = getActivity().getResources().getDimensionPixelSize(R.dimen.strip_pattern__space);
        p.setColor(0x39FFFFFF);
        p.setAntiAlias(true);
        double result;
        int resultInt = 0;
        int maxRange = 0;
        // The limit is the longer side times the rounded-up ratio of the sides. For 1080x1920,
        // 1920/1080 is about 1.78, which rounds up to 2, giving 3840; that is past the 3000 needed
        // for a line to touch the bottom-right corner. A square canvas uses three times its side.
        if(height > width){
            result = (double) height / width;
            resultInt = (int) Math.ceil(result);
            maxRange = height*resultInt;
        } else if(height < width){
            result = (double) width / height;
            resultInt = (int) Math.ceil(result);
            maxRange = width * resultInt;
        } else {
            maxRange = height*3;
        }


        // increaseSize must be positive for the loop to advance, and the canvas clips the parts of
        // lines that fall outside its edges.
        for(int i = 0; i<=maxRange;i+=increaseSize){
            int y = i;
            int x = i;
            canvas.drawLine(0f, (float) y, Math.abs((float) x), 0f, p);
        }
    }

    public float getYLocation(float mod_x, float x) {
        return mod_x + x;
    }

    public float getXLocation(float mod_y, float y) {
        return mod_y - y;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
