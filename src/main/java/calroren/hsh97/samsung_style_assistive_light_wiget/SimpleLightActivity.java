/*
 * Shows a full-screen activity whose single round button turns the camera flash on as a torch and
 * then turns it off again, switching between ON and OFF buttons on each tap. Each tap records the
 * wanted state in a volatile flag and starts a worker thread. The synchronized processOnClick and
 * processOffClick check that flag before they open or release the camera, so a thread whose wish
 * is already out of date returns without acting. mCamera and isTurnOn are shared between those
 * threads, and onDestroy asks for the flash to go off. Button size and background images are both
 * chosen from the screen density.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import calroren.hsh97.samsung_style_assistive_light_wiget.images.on_button;
import calroren.hsh97.samsung_style_assistive_light_wiget.images.on_button_normal;
import calroren.hsh97.samsung_style_assistive_light_wiget.images.strip_pattern;

import java.util.List;

public class SimpleLightActivity extends Activity {
	private LinearLayout llt;
	private Button btn_off, btn_on;
	private on_button_normal img_on_normal;
	/**
	 * Holds the open camera while the torch is on and is null otherwise. It is only reassigned
	 * inside the two synchronized methods.
	 */
	public Camera mCamera;
	/**
	 * Set true once the flash mode is applied and set false on release. onDestroy reads it on the
	 * UI thread to decide on the toast.
	 */
	public boolean isTurnOn = false;
	// The last tap's wish: ON sets it and OFF or leaving clears it. Each thread acts on it, so a
	// thread that runs late does not undo a later tap.
	private volatile boolean isOnWanted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The hardware-acceleration flag and layer type are only applied above API 10.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		llt = new LinearLayout(this);
		llt.setBackgroundColor(Color.BLACK);
		llt.setOrientation(LinearLayout.VERTICAL);
		llt.setGravity(Gravity.CENTER);

		// Must be called before setContentView, so it sits between building the layout and
		// attaching it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(llt);

		// setBackground needs API 16, and older releases use setBackgroundDrawable. If the pattern
		// drawable throws, the plain black background set earlier is kept.
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				llt.setBackground(new strip_pattern(this));
			} else {
				llt.setBackgroundDrawable(new strip_pattern(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			llt.setBackgroundColor(Color.BLACK);
		}

		btn_off = new Button(this);
		btn_off.setText("OFF");

		// OFF starts hidden, so only ON shows at launch. The two click listeners then swap which
		// button is visible.
		btn_off.setVisibility(View.GONE);
		btn_on = new Button(this);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		btn_on.setLayoutParams(lp);
		btn_off.setLayoutParams(lp);

		int size;

		// The first matching branch wins, so the order matters. For example, densityDpi 480
		// (DENSITY_XXHIGH) gives 440 px, 640 gives 600, 240 gives 320, and anything else gives
		// 280.
		if (getResources().getDisplayMetrics().density == 320 || getResources().getDisplayMetrics().density == 480
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			size = 440;
		} else if (getResources().getDisplayMetrics().density == 640
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
			size = 600;
		} else if (getResources().getDisplayMetrics().density == 240
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
			size = 320;
		} else {
			size = 280;
		}

		btn_on.setHeight(size);
		btn_on.setGravity(Gravity.CENTER);
		btn_on.setWidth(size);
		btn_off.setHeight(size);
		btn_off.setGravity(Gravity.CENTER);
		btn_off.setWidth(size);
		btn_off.setTextColor(Color.WHITE);
		btn_on.setTextColor(Color.WHITE);

		// Two instances per density, one per button, so setState and setAlpha on one button never
		// change the other's background.
		StateListDrawable defaultbg_on = new on_button(this, size);
		StateListDrawable defaultbg_off = new on_button(this, size);

		StateListDrawable bg_on_xxhdpi = new calroren.hsh97.samsung_style_assistive_light_wiget.images.xxhdpi.on_button(this,
				size);
		StateListDrawable bg_off_xxhdpi = new calroren.hsh97.samsung_style_assistive_light_wiget.images.xxhdpi.on_button(this,
				size);

		StateListDrawable bg_on_hdpi = new calroren.hsh97.samsung_style_assistive_light_wiget.images.hdpi.on_button(this,
				size);
		StateListDrawable bg_off_hdpi = new calroren.hsh97.samsung_style_assistive_light_wiget.images.hdpi.on_button(this,
				size);

		StateListDrawable bg_on_xxxhdpi = new calroren.hsh97.samsung_style_assistive_light_wiget.images.xxxhdpi.on_button(this,
				size);
		StateListDrawable bg_off_xxxhdpi = new calroren.hsh97.samsung_style_assistive_light_wiget.images.xxxhdpi.on_button(this,
				size);

		StateListDrawable toapply_on = null, toapply_off = null;

		// Uses the same tests, in the same order, as the size choice, so the image set always
		// matches the chosen size.
		if (getResources().getDisplayMetrics().density == 320 || getResources().getDisplayMetrics().density == 480
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			toapply_on = bg_on_xxhdpi;
			toapply_off = bg_off_xxhdpi;
		} else if (getResources().getDisplayMetrics().density == 640
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
			toapply_on = bg_on_xxxhdpi;
			toapply_off = bg_off_xxxhdpi;
		} else if (getResources().getDisplayMetrics().density == 240
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
			toapply_on = bg_on_hdpi;
			toapply_off = bg_off_hdpi;
		} else {// default
			toapply_on = defaultbg_on;
			toapply_off = defaultbg_off;
		}

		btn_on.setBackgroundDrawable(toapply_on);
		btn_off.setBackgroundDrawable(toapply_off);

		btn_on.getBackground().setState(btn_on.getDrawableState());
		btn_off.getBackground().setState(btn_off.getDrawableState());

		// Alpha 0 makes both backgrounds fully transparent, leaving the white label over the
		// striped layout.
		btn_on.getBackground().setAlpha(0);
		btn_off.getBackground().setAlpha(0);
		btn_on.setText("ON");
		btn_on.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera work runs off the UI thread, and the buttons swap at once whether or
				// not the camera opens.
				getActivity().flashonWithThread();
				if (!btn_off.isShown())
					btn_off.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		});

		btn_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().flashoffWithThread();
				if (!btn_on.isShown())
					btn_on.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		});
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			btn_on.setLayerType(View.LAYER_TYPE_HARDWARE,null);
			btn_off.setLayerType(View.LAYER_TYPE_HARDWARE,null);
		}

		llt.addView(btn_off);
		llt.addView(btn_on);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		llt.invalidate();
	}

	/**
	 * Lets the anonymous listeners reach the activity, since inside them this is the listener.
	 */
	public SimpleLightActivity getActivity() {
		return this;
	}

	public void flashonWithThread() {
		// The wish is stored before the thread starts, so the thread and any off thread already
		// waiting see the newest tap.
		isOnWanted = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				processOnClick();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Read before the off thread starts, which clears isTurnOn.
			if (isTurnOn)
				Toast.makeText(this, getString(R.string.simpleflash_notify_force_exit_for_activity_exit), Toast.LENGTH_SHORT).show();
			flashoffWithThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void flashoffWithThread() {
		isOnWanted = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					processOffClick();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	public synchronized void processOffClick() {
		// A later ON tap has set the wish again, so this off thread leaves the camera alone.
		if (isOnWanted)
			return;
		if (mCamera != null) {
			// After release the object cannot be reused, so the field is nulled and the next ON
			// opens a new camera.
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
			isTurnOn = false;
		}
	}

	// Turns the camera flash on in torch mode, if the device supports it
	public synchronized void processOnClick() {
		// A later OFF tap has cleared the wish, so a late on thread does not reopen the camera.
		if (!isOnWanted)
			return;
		if (mCamera == null) {
			try {
				// If opening throws, mCamera stays null and the method ends without changing
				// isTurnOn.
				mCamera = Camera.open();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (mCamera != null) {
			Parameters p = mCamera.getParameters();
			List<String> flashModes = p.getSupportedFlashModes();
			// A null list means no flash. The camera stays open with isTurnOn false, and the next
			// OFF releases it.
			if (flashModes != null) {
				// The mode is forced to OFF and the preview started before torch is requested.
				p.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(p);
				mCamera.startPreview();
				// p was set to OFF just above, so this test passes and whether TORCH is applied
				// depends only on the supported list.
				String flashMode = p.getFlashMode();
				if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
					if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
						p.setFlashMode(Parameters.FLASH_MODE_TORCH);
						mCamera.setParameters(p);
					}
				}

				// Set even when TORCH is not in the list, as long as some flash modes exist.
				isTurnOn = true;
			}
		}
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
	 * bitmap at its intrinsic size, and createBitmap throws if that width or height is not
	 * positive.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
