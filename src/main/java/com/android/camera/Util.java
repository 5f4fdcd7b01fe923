/*
 * Switches an activity window between full brightness and the system's own brightness setting.
 */
package com.android.camera;

import android.app.Activity;
import android.view.WindowManager;

public class Util {
	/**
	 * true makes the window fully bright; false hands brightness back to the system.
	 */
	public static void setScreenBrightness(Activity activity, boolean fullBrightness)
	{
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = fullBrightness
				? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
				: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		// Editing the returned attributes does not by itself update the window; setAttributes is
		// the call that applies them.
		activity.getWindow().setAttributes(params);
	}
}
