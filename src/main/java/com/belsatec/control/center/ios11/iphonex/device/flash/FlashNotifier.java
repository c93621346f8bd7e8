/*
 * Posted to the main looper by the legacy controller when it cannot use the camera. It shows a
 * toast and asks PermissionHelper to request permission, using the controller's context.
 */
package com.belsatec.control.center.ios11.iphonex.device.flash;

import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.common.permission.PermissionHelper;

final class FlashNotifier implements Runnable {
	
	private LegacyFlashController controller ;
	
	FlashNotifier(LegacyFlashController legacyFlashController){
		controller = legacyFlashController ;
	}
	
	@Override
	public final void run() {
		// Toast needs a looper thread, which is why this runs through a main-looper Handler.
		Toast.makeText(controller.context, R.string.noti_message, Toast.LENGTH_SHORT).show();
		PermissionHelper.requestPermission(null, controller.context, 0);
	}
}
