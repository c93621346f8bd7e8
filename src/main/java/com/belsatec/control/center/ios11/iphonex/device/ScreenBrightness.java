/*
 * Reads and writes the system screen brightness through Settings.System, choosing the setting by
 * the current brightness mode. In manual mode the integer SCREEN_BRIGHTNESS is used as it is. In
 * automatic mode the float "screen_auto_brightness_adj" is mapped to and from the same 0..255
 * integer scale, so callers see one range. Writing these settings needs the permission to modify
 * system settings.
 */
package com.belsatec.control.center.ios11.iphonex.device;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 亮度
 */
public final class ScreenBrightness {
	
	private Context context ;

	public ScreenBrightness(Context context){
		this.context = context;
	}

	/**
	 * Gives false when the mode setting is missing, so reads and writes then use the manual
	 * setting.
	 */
	private boolean isAutoBrightness() {
		boolean autoBrightness = false;
		ContentResolver resolver = context.getContentResolver();
		try {
			autoBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return autoBrightness;
	}

	public final int getBrightness() {
		// The mode is read again on every call, so a mode change between calls switches the
		// source.
		return isAutoBrightness() ? this.getAutoBrightness()
				: this.getManualBrightness();
	}

	private int getManualBrightness() {
		// Stays 0 if the setting cannot be read.
		int brightness = 0;
		ContentResolver resolver = context.getContentResolver();
		try {
			brightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brightness;
	}

	private int getAutoBrightness() {
		float brightness = 0;
		ContentResolver resolver = context.getContentResolver();
		try {
			brightness = Settings.System.getFloat(resolver, "screen_auto_brightness_adj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Maps the adjustment range -1..1 onto 0..255. For example, 0 gives (0+1)/2*255 = 127.5,
		// truncated to 127; -1 gives 0 and 1 gives 255.
		return ((int) ((brightness+1)/2*255));
	}

	/**
	 * Takes a value on the 0..255 scale. In automatic mode it is converted back to -1..1, e.g. 255
	 * gives 255*2/255-1 = 1 and 0 gives -1.
	 */
	public final void setBrightness(int brightness) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (!isAutoBrightness())
				Settings.System.putInt(resolver,
						Settings.System.SCREEN_BRIGHTNESS,
						brightness);
			else
				Settings.System.putFloat(resolver,
						"screen_auto_brightness_adj",
						brightness * 2.0f / 255.0f - 1.0f);
		} catch (Throwable t) {}
	}

	/**
	 * The argument is ignored: the mode is always written as manual.
	 */
	public final void setBrightnessMode(boolean automatic) {
		try {
			final ContentResolver resolver = context
					.getContentResolver();
			// 始终设为手动亮度模式
			Settings.System.putInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Throwable e) {
			e.getMessage();
		}
	}
}
