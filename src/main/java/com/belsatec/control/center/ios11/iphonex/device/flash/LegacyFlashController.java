/*
 * Drives the torch through the android.hardware.Camera API and also serves as the fallback for the
 * camera2 controller. Turning the torch on opens the camera, sets flash mode torch and starts a
 * preview on a SurfaceTexture. Turning it off sets mode off and releases the camera. Between those
 * two calls the open camera is kept in a field, and isTorchOn reads its flash mode.
 */
package com.belsatec.control.center.ios11.iphonex.device.flash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

class LegacyFlashController implements FlashController {
	
	/**
	 * Package-visible so FlashNotifier and TorchCallbackListener can reach it.
	 */
	Context context;

	
	private Camera camera = null;

	LegacyFlashController(Context context) {
		this.context = context;
	}

	/**
	 * Clears the preview callback, stops the preview and releases the camera. It then nulls the
	 * field so the next setTorch opens the camera again.
	 */
	private void releaseCamera() {
		try {
			if (this.camera != null) {
				this.camera.setPreviewCallback(null);
				this.camera.stopPreview();
				this.camera.release();
				this.camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isTorchOn() {
		// Returns false whenever no camera is held. That is the case after release and on API 23
		// and up, where this class never opens one.
		boolean isOn = false;
		try {
			isOn = false;
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				if (parameters != null) {
					String flashMode = parameters.getFlashMode();
					if ((flashMode != null) && (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)))
						isOn = true;
				}
			}
		} catch (Exception e) {
			isOn = false;
		}
		return isOn;
	}

	@Override
	public boolean setTorch(boolean isOn) {
		boolean isSet = true;
		try {
	        PackageManager packageManager = this.context.getPackageManager();
	        // The camera path only runs below API 23 with CAMERA granted. Otherwise, including
	        // every call on API 23 and up, a FlashNotifier is posted and true is returned.
	        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (packageManager.checkPermission("android.permission.CAMERA", this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED)) {
	          if (this.camera == null)
	          {
	            try {
	              this.camera = Camera.open();
	            } catch (Exception e) {
	            	this.releaseCamera();
	              // Rethrown to the outer catch, which makes setTorch return false.
	              throw e;
	            }
	          }
	          if (this.camera != null) {
	            if (isOn) {
	              try {
	                Camera.Parameters parameters = this.camera.getParameters();
	                parameters.setFlashMode("torch");
	                this.camera.setParameters(parameters);
	                this.camera.cancelAutoFocus();
	                // Texture name 0 gives startPreview a target without any visible view.
	                SurfaceTexture surfaceTexture = new SurfaceTexture(0);
	                this.camera.setPreviewTexture(surfaceTexture);
	                this.camera.startPreview();
	              } catch (Exception e) {
	            	  this.releaseCamera();
	            	  // The camera is released so the next call opens it afresh.
	            	  isSet = false;
	              }

	            } else
	            {
	              try {
	                Camera.Parameters parameters = this.camera.getParameters();
	                parameters.setFlashMode("off");
	                this.camera.setParameters(parameters);
	              } catch (Exception e) {
	                // Rethrown so the outer catch returns false; the finally block still releases
	                // the camera.
	                throw e;
	              }
	              finally {
	            	  this.releaseCamera();
	              }

	            }

	          }

	        } else
	        {
	          new Handler(Looper.getMainLooper()).post(new FlashNotifier(LegacyFlashController.this));
	        }

	        return isSet;
	      }
	      catch (Exception e) {
	        isSet = false;
	        e.printStackTrace();

	      }

		
		return isSet;
	}
}
