/*
 * Native calls that open or close a device and set an LED high, low or off; each returns a
 * boolean.
 */
package calroren.hsh97.flashwidget;

public class RootUtil {

	
	public native boolean openDev();
	
	public native boolean closeDev();
	
	public native boolean ledHigh();
	
	public native boolean ledLow();
	
	public native boolean ledOff();

	 static 
	 {
		 System.loadLibrary("Samsung_style_assistive_light_wiget1");
	 }
	 
	 
}
