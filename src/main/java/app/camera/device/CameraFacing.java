package app.camera.device;

/**
 * Describes which direction the camera is pointing to.
 */
public enum CameraFacing {
    /**
     * Direction back.
     */
    BACK,
    /**
     * Direction front.
     */
    FRONT
}
