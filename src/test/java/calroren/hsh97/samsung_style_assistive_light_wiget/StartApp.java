/*
 * Launches the settings activity with a launcher-style main intent and prints what it shows: its
 * title, then its preference tree, then each drawer entry with its position. Nothing is asserted,
 * so only an exception during setup makes it fail.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches the settings screen as Android's launcher would and prints what
 * it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AppWidget_Configure_Activity.class);
		AppWidget_Configure_Activity screen = Robolectric.buildActivity(AppWidget_Configure_Activity.class, launcher)
				.setup().get();
		System.out.println("== " + screen.getTitle());
		print(screen.getPreferenceScreen(), "");
		System.out.println("== drawer");
		ListView drawer = (ListView) screen.findViewById(R.id.mainscreen_nav_list);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			System.out.println(i + ": " + drawer.getAdapter().getItem(i));
	}

	/**
	 * Walks the tree depth first, adding two spaces of indent per level; a null summary prints the
	 * title alone.
	 */
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			System.out.println(indent + p.getTitle() + (p.getSummary() == null ? "" : " | " + p.getSummary()));
			if (p instanceof PreferenceGroup)
				print((PreferenceGroup) p, indent + "  ");
		}
	}
}
