package com.belsatec.control.center.ios11.iphonex.view;

import android.os.AsyncTask;

import com.belsatec.control.center.ios11.iphonex.device.flash.FlashHelper;

/**
 * Switches the torch off the UI thread; execute takes the wanted state.
 */
final class FlashToggleTask extends AsyncTask {

	FlashToggleTask(FlashActionView flashActionView) {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return FlashHelper.setTorch((Boolean) params[0]);
	}
}
