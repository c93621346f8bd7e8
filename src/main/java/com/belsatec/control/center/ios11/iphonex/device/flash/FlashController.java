/*
 * Torch operations shared by the camera2 and legacy controllers; setTorch reports success.
 */
package com.belsatec.control.center.ios11.iphonex.device.flash;

interface FlashController {

	boolean isTorchOn();

	boolean setTorch(boolean isOn);
}
