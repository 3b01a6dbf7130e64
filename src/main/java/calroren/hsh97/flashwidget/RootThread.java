package calroren.hsh97.flashwidget;

import android.os.Handler;

import java.io.IOException;

/**
 * Asks root (su) to make the LED node writable. The handler gets a message only when that fails.
 * The node is /dev/msm_camera/config0, or the file that the LED_NODE environment setting names.
 */
public class RootThread extends Thread {

	private final Handler mHandler;

	public RootThread(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void run() {
		String node = System.getenv("LED_NODE");
		if (node == null || node.isEmpty())
			node = "/dev/msm_camera/config0";
		try {
			Process su = Runtime.getRuntime().exec(new String[] { "su", "-c", "chmod 666 '" + node + "'" });
			if (su.waitFor() == 0)
				return;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(0);
	}
}
