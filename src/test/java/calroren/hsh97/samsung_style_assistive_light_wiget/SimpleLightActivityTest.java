/*
 * Robolectric tests of the full-screen light activity and the help screen. setUp gives a device
 * with a flash that offers torch mode, and keeps the camera's Parameters so a test can read the
 * flash mode the activity sets. The activity switches the torch on its own threads, so the tests
 * wait with Host.await, polling for up to five seconds, rather than idling the looper.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget;

import static calroren.hsh97.host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import calroren.hsh97.host.Host;
import calroren.hsh97.samsung_style_assistive_light_wiget.images.on_button;
import calroren.hsh97.samsung_style_assistive_light_wiget.images.strip_pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleLightActivityTest {

	private Camera.Parameters camera;

	@Before
	public void setUp() {
		camera = Host.deviceWithFlash(true);
	}

	private static ViewGroup screen(SimpleLightActivity activity) {
		// The content frame's first child is the activity's root layout; it carries the stripe
		// background and holds the two buttons.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The layout holds OFF first, then ON. */
	private static Button button(SimpleLightActivity activity, String text) {
		// Picks the button by position; the text assertion catches a layout that swaps them.
		Button button = (Button) screen(activity).getChildAt("OFF".equals(text) ? 0 : 1);
		assertEquals(text, button.getText().toString());
		return button;
	}

	private static void draw(android.graphics.drawable.Drawable drawable) {
		// Drawing into a 120 by 200 bitmap runs the custom drawable's draw code, so an exception
		// there fails the test.
		Canvas canvas = new Canvas(Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888));
		drawable.setBounds(0, 0, 120, 200);
		drawable.draw(canvas);
	}

	@Test
	public void opensFullScreenOnStripesWithTheDensitysOnButton() {
		SimpleLightActivity light = Robolectric.buildActivity(SimpleLightActivity.class).setup().get();
		assertNull(light.getActionBar());
		assertTrue(screen(light).getBackground() instanceof strip_pattern);
		draw(screen(light).getBackground());
		Button on = button(light, "ON");
		assertEquals(on_button.class, on.getBackground().getClass());
		// At the default density the ON button measures 280; under xhdpi it measures 440 with an
		// on_button class from the xxhdpi package, so the activity picks its drawable by density.
		assertEquals(280, on.getMeasuredWidth());
		draw(on.getBackground());

		// The new qualifiers apply only to activities built after this call.
		RuntimeEnvironment.setQualifiers("xhdpi");
		SimpleLightActivity xhdpi = Robolectric.buildActivity(SimpleLightActivity.class).setup().get();
		Button xhdpiOn = button(xhdpi, "ON");
		assertEquals(calroren.hsh97.samsung_style_assistive_light_wiget.images.xxhdpi.on_button.class, xhdpiOn.getBackground().getClass());
		assertEquals(440, xhdpiOn.getMeasuredWidth());
		draw(xhdpiOn.getBackground());
	}

	@Test
	public void onLightsTheTorchAndOffReleasesIt() {
		SimpleLightActivity light = Robolectric.buildActivity(SimpleLightActivity.class).setup().get();
		button(light, "ON").performClick();
		await(() -> light.isTurnOn && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getFlashMode()));
		assertEquals(View.VISIBLE, button(light, "OFF").getVisibility());
		assertEquals(View.GONE, button(light, "ON").getVisibility());
		// The camera is kept here because OFF releases it and sets mCamera back to null.
		Camera torch = light.mCamera;

		button(light, "OFF").performClick();
		await(() -> light.mCamera == null);
		assertTrue(shadowOf(torch).isReleased());
		assertFalse(light.isTurnOn);
		assertEquals(View.VISIBLE, button(light, "ON").getVisibility());
		assertEquals(View.GONE, button(light, "OFF").getVisibility());
	}

	@Test
	public void leavingWhileLitReleasesTheCameraAndToasts() {
		ActivityController<SimpleLightActivity> controller = Robolectric.buildActivity(SimpleLightActivity.class).setup();
		SimpleLightActivity light = controller.get();
		button(light, "ON").performClick();
		await(() -> light.isTurnOn);
		Camera torch = light.mCamera;

		// Ending the activity while the light is on must show the forced-exit toast and release
		// the camera.
		controller.pause().stop().destroy();
		assertEquals(light.getString(R.string.simpleflash_notify_force_exit_for_activity_exit), ShadowToast.getTextOfLatestToast());
		await(() -> shadowOf(torch).isReleased());
		// The ON tap's thread, should it run only now, lights nothing.
		light.processOnClick();
		assertNull(light.mCamera);
	}

	@Test
	public void helpActivityShowsItsText() {
		HelpSetUpWidget_Activity help = Robolectric.buildActivity(HelpSetUpWidget_Activity.class).setup().get();
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		// The help screen's text view shows the string "activity2".
		assertEquals("activity2", text.getText().toString());
	}
}
