/*
 * Controls the torch through the camera2 CameraManager on API 23 and up, always driving the first
 * listed camera id. If that call cannot run, it falls back to the legacy Camera path in the
 * superclass. torchOn is written both by setTorch and by the TorchCallbackListener registered in
 * the constructor, so it also follows changes made outside this class.
 */
package com.belsatec.control.center.ios11.iphonex.device.flash;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;

@TargetApi(value=Build.VERSION_CODES.M)
final class Camera2FlashController extends LegacyFlashController {
	/**
	 * Filled in the constructor; only index 0 is ever used.
	 */
	String[] cameraIds;

	boolean torchOn = false;

	private CameraManager cameraManager = null;
	/**
	 * Set to false if registering the callback or listing the camera ids throws; FlashHelper then
	 * uses the legacy controller instead.
	 */
	private boolean cameraAvailable;
	
	
	private CameraManager.TorchCallback callback = new TorchCallbackListener(this) ;

	Camera2FlashController(Context context) {
		super(context);
		cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		cameraAvailable = true;

		if (cameraManager != null) {
			try {
				cameraManager.registerTorchCallback(callback, null);
				cameraIds = cameraManager.getCameraIdList();
			} catch (Throwable t) {
				cameraAvailable = false;
			}
		}

	}

	@Override
	public final boolean isTorchOn() {
		return torchOn;
	}

	@Override
	public final boolean setTorch(boolean on) {
		// Needs at least one camera id. Without one, or if setTorchMode throws, the legacy
		// implementation is tried.
		if ((cameraManager != null) && cameraIds != null && cameraIds.length > 0) {
			try {
				cameraManager.setTorchMode(cameraIds[0], on);
				this.torchOn = on;
				return true;
			} catch (Exception e) {
			}
		}
		return super.setTorch(on);
	}

	public final boolean isAvailable() {
		return cameraAvailable;
	}
}
