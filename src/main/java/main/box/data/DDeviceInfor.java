package main.box.data;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device's model and screen size. The activities overwrite width/height (crosswise, for
 * landscape), screenHeight/statusHeight (from the window frame) and fontSize.
 */
public class DDeviceInfor {
	public String model;
	public int width;
	public int height;
	public int screenHeight;
	public int statusHeight;
	public int fontSize;

	public DDeviceInfor(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// These are pixels in the current orientation, so width and height swap when the device is
		// rotated.
		width = dm.widthPixels;
		height = dm.heightPixels;
		screenHeight = dm.heightPixels;
		GetPhoneModel();
	}

	/** sets and returns model (Build.MODEL) */
	public String GetPhoneModel() {
		model = Build.MODEL;
		return model;
	}
}
