package app.camera.device;

import android.hardware.Camera;

/**
 * Opens the camera.
 */
public final class CameraOpener {

	/**
	 * Opens the camera.
	 * @param cameraId - Camera ID. If set to negative, open the back camera.
	 * @return An opened camera, or null if none could be opened.
	 */
	public static CameraInstance open(int cameraId) {
 		final int camerasCount = Camera.getNumberOfCameras();
 		if(camerasCount == 0) {
 			return null;
 		}

 		// A non-negative ID is used as given, and the search for a back camera is skipped.
 		boolean assigned = (cameraId >= 0);
 		Camera.CameraInfo cameraInfo = null;

 		if(!assigned) {
	 		// Searches the back camera; cameraId ends at camerasCount when none is found.
	 		for(cameraId = 0; cameraId < camerasCount; cameraId++) {
	 			cameraInfo = new Camera.CameraInfo();
		 		Camera.getCameraInfo(cameraId, cameraInfo);
		 		// The facing value from the platform is used as an index into CameraFacing, so
		 		// BACK and FRONT must stay in this order.
		 		if(CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
		 			break;
		 		}
	 		}
 		}
 		else {
	 		cameraInfo = new Camera.CameraInfo();
	 		Camera.getCameraInfo(cameraId, cameraInfo);
 		}

 		Camera camera = null;
 		// After a failed search, cameraId equals camerasCount, which takes the else branch below.
 		if(cameraId < camerasCount) {
 			camera = Camera.open(cameraId);
 		}
 		else {
 			// An explicitly given ID that is out of range gives null instead of a fallback.
 			if(assigned)
 				return null;
 			/*
 			 * No back camera found.
 			 * Returns the default camera.
 			 */
 			cameraId = 0;
 			camera = Camera.open(cameraId);
 			cameraInfo = new Camera.CameraInfo();
 			Camera.getCameraInfo(0, cameraInfo);
 		}

 		if(camera == null)
			return null;
		// The returned cameraId is 0 when the fallback opened camera 0.
		return new CameraInstance(cameraId, camera, CameraFacing.values()[cameraInfo.facing], cameraInfo.orientation);
	}
}
