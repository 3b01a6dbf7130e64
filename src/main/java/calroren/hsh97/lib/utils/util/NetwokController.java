package calroren.hsh97.lib.utils.util;

import android.os.StrictMode;

public class NetwokController {

	/**
	 * true lets network calls run on the main thread; false makes such a call fail again.
	 */
	public static final void allowAllInternetConnection(boolean allow)
	{
		StrictMode.setThreadPolicy(allow
				? new StrictMode.ThreadPolicy.Builder().permitAll().build()
				: new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeathOnNetwork().build());
	}
}
