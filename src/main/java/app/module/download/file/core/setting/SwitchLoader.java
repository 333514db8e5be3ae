package app.module.download.file.core.setting;

import app.module.download.file.core.cube.CubeConfig;

/**
 * Loads the download switches of the online configuration. The app has no download switch
 * service, so the cube switch is read as unset.
 */
public class SwitchLoader {
    public static void load() {
        CubeConfig.cubeSwitch = "";
    }
}
