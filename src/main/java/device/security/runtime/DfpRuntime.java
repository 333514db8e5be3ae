package device.security.runtime;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

/**
 * Runtime state of the device-fingerprint SDK: the key offsets of the cloud configuration (read
 * by SensitiveApi.getOfsValue / hasCloudConfig) and the hook check of the environment report.
 */
public class DfpRuntime {

    /** The key table of the cloud configuration; null until a configuration with keys is loaded. */
    public static KeyConfig cloudConfig;

    public static class KeyConfig {
        public Map<String, KeyEntry> keys;
    }

    public static class KeyEntry {
        public String offset;
    }

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2",
    };

    private static final String[] HOOK_LIBRARIES = {"frida", "xposed", "substrate"};

    /**
     * Looks for hooking frameworks: "1" when a hook framework class can be loaded, "2" when one of
     * their libraries is mapped into this process. Flags are joined with commas; "" when none was
     * found.
     */
    public static String detectHook(Context context) {
        List<String> flags = new ArrayList<>();
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, DfpRuntime.class.getClassLoader());
                flags.add("1");
                break;
            } catch (Throwable ignored) {
                // not present
            }
        }
        if (mapsContainHookLibrary()) {
            flags.add("2");
        }
        return TextUtils.join(",", flags);
    }

    private static boolean mapsContainHookLibrary() {
        File maps = new File("/proc/self/maps");
        if (!maps.canRead()) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(maps))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                for (String lib : HOOK_LIBRARIES) {
                    if (lower.contains(lib)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }
}
