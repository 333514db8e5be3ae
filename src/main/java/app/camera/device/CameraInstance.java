package app.camera.device;

import android.hardware.Camera;

/**
 * Stores an opened camera instance.
 */
public final class CameraInstance {

	/**
	 * Camera ID.
	 */
	public final int cameraId;
	/**
	 * An opened camera instance.
	 */
	public final Camera camera;
	/**
	 * Direction of the camera.
	 */
	public final CameraFacing facing;
	/**
	 * Camera orientation.
	 */
	public final int orientation;

	/**
	 * Constructor.
	 * @param cameraId Camera ID.
	 * @param camera An opened camera instance.
	 * @param facing Direction of the camera.
	 * @param orientation Camera orientation.
	 */
	public CameraInstance(int cameraId, Camera camera, CameraFacing facing, int orientation) {
		// Values are stored as given; nothing here checks that the camera is open or that the ID
		// matches the facing.
		this.cameraId = cameraId;
		this.camera = camera;
		this.facing = facing;
		this.orientation = orientation;
	}

	/**
	 * String description.
	 * @return String description.
	 */
	@Override
	public String toString() {
		// Example output: "Camera #0 : BACK,90".
		return new StringBuilder().append("Camera #").append(cameraId).append(" : ").append(facing).append(',').append(orientation).toString();
	}
}
