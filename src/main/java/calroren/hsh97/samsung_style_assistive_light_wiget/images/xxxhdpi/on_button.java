/*
 * Combines this folder's larger pressed and resting on-button images into one drawable whose image
 * follows the view's state, with the same context and size value passed to every child.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images.xxxhdpi;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class on_button extends StateListDrawable{
    public on_button(Context base, int cs)
    {
        // Entries are checked in the order they were added and the first match wins, so pressed
        // versus not pressed settles which image is shown.
        addState(new int[]{android.R.attr.state_pressed},
                new on_button_press(base, cs));
        addState(new int[]{-android.R.attr.state_pressed},
                new on_button_normal(base, cs));
        addState(new int[]{android.R.attr.state_selected},
                new on_button_press(base, cs));
        addState(new int[]{-android.R.attr.state_selected},
                new on_button_normal(base, cs));
        addState(new int[] {android.R.attr.state_enabled}, new on_button_normal(base, cs));
        addState(StateSet.WILD_CARD, new on_button_normal(base, cs));
    }
}
