/*
 * Receives camera2 torch events for Camera2FlashController and keeps its torchOn flag in step with
 * the first camera id. If that camera's torch becomes unavailable while on, it turns the torch off
 * through the controller. It then broadcasts "flash_state_changed_action", limited to this app's
 * package.
 */
package com.belsatec.control.center.ios11.iphonex.device.flash;

import android.content.Intent;
import android.hardware.camera2.CameraManager;

final class TorchCallbackListener extends CameraManager.TorchCallback {
	
	private Camera2FlashController controller ;
	
	TorchCallbackListener(Camera2FlashController camera2FlashController){
		 super();
		 controller = camera2FlashController ;
	}
	
	@Override
	public final void onTorchModeChanged(String cameraId, boolean isOn) {
		super.onTorchModeChanged(cameraId, isOn);
		// Follows the first camera, the one setTorch drives, also when another app switches it.
		if ((controller.cameraIds != null) && (controller.cameraIds.length > 0) && cameraId.equals(controller.cameraIds[0]))
			controller.torchOn = isOn;
	}

	@Override
	public final void onTorchModeUnavailable(String cameraId) {
		super.onTorchModeUnavailable(cameraId);
		// Only acts for the first camera and only while torchOn is true. setTorch(false) may go on
		// to the legacy path if setTorchMode throws.
		if (((controller.cameraIds != null) && (controller.cameraIds.length > 0)) && ((cameraId.equals(controller.cameraIds[0])) && (controller.torchOn))) {
			controller.setTorch(false);
			Intent intent = new Intent();
			intent.setPackage(controller.context.getPackageName());
			intent.setAction("flash_state_changed_action");
			controller.context.sendBroadcast(intent);
		}
	}
}
