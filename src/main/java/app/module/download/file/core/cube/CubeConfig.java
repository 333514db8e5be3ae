package app.module.download.file.core.cube;

/**
 * Whether files may be downloaded through the cube (HCDN) engine, as the online switch says.
 */
public class CubeConfig {
    public static boolean initialized;
    /** The online switch's value; "" or "off" turns cube download off. */
    public static String cubeSwitch = "";
    private static volatile boolean cubeEnabled;

    public static void setCubeEnabled(boolean enabled) {
        cubeEnabled = enabled;
    }

    public static boolean isCubeEnabled() {
        return cubeEnabled;
    }
}
