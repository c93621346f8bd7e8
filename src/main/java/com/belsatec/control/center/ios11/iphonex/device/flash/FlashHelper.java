/*
 * Static entry point for the torch. A static initializer runs the flash-feature check and picks
 * one FlashController: the camera2 controller on API 23 and up when it initialised, otherwise the
 * legacy one. isTorchOn and setTorch only delegate to that choice. Because the static block uses
 * the application instance, that instance must exist before this class is first used.
 */
package com.belsatec.control.center.ios11.iphonex.device.flash;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belsatec.control.center.ios11.iphonex.ControlCenterApplication;

/**
 * 手电
 */
public final class FlashHelper {

	private static volatile boolean supported = false;

	private static FlashController impl;

	static {
		supported = hasFlashFeature();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Camera2FlashController camera2FlashController = new Camera2FlashController(ControlCenterApplication.getInstance());
			if (camera2FlashController.isAvailable()) {
				impl = camera2FlashController;
			}
		}
		// Covers devices below API 23 and a camera2 controller that failed to initialise.
		if (impl == null)
			impl = new LegacyFlashController(ControlCenterApplication.getInstance());
	}

	public static boolean isTorchOn() {
		return impl.isTorchOn();
	}

	public static boolean setTorch(boolean on) {
		return impl.setTorch(on);
	}

	/**
	 * Scans the system feature list for FEATURE_CAMERA_FLASH. Returns false if the list is null or
	 * the query throws.
	 */
	private static boolean hasFlashFeature() {
		boolean hasFeature = false;

		PackageManager packageManager = ControlCenterApplication.getInstance().getPackageManager();
		try {
			final FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
			if (featureInfos != null) {
				for (FeatureInfo featureInfo : featureInfos) {
					if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
						hasFeature = true;
						break;
					}
				}
			}
		} catch (Exception e) {}
		return hasFeature;
	}
}
