/*
 * Builds a state-based drawable for the on button that shows on_button_press when pressed and
 * on_button_normal otherwise, handing every child the same context and size value.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.images.xxhdpi;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class on_button extends StateListDrawable{
    public on_button(Context base, int cs)
    {
        // StateListDrawable checks entries in the order they were added and uses the first match,
        // so this pressed and not-pressed pair picks the image for every state.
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
