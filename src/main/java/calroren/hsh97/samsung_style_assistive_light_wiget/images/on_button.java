/*
 * Builds the default-density button image from view state. Pressed or selected states show
 * on_button_press from this package, and the other states show on_button_normal. StateListDrawable
 * uses the first added entry whose state spec matches, so the order of the addState calls sets
 * priority.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class on_button extends StateListDrawable {
    public on_button(Context c, int csize) {
        // Each child is constructed with the same Context and csize, so the two looks share one
        // layout.
        addState(new int[] {
                android.R.attr.state_pressed
        }, new on_button_press(c, csize));
        addState(new int[] {
                -android.R.attr.state_pressed
        }, new on_button_normal(c, csize));
        addState(new int[] {
                android.R.attr.state_selected
        }, new on_button_press(c, csize));
        addState(new int[] {
                -android.R.attr.state_selected
        }, new on_button_normal(c, csize));
        addState(new int[] {
                android.R.attr.state_enabled
        }, new on_button_normal(c, csize));
        addState(StateSet.WILD_CARD, new on_button_normal(c, csize));
    }
}
