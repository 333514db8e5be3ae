package app.upload.env;

/**
 * Switches of the uploader: enabled is set from the build (not debug) by initUploader; isTestEnv
 * sends the upload service calls to the test hosts.
 */
public final class UploadFlags {
    public static boolean enabled;
    public static boolean isTestEnv;

    private UploadFlags() {
    }
}
