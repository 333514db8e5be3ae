package device.info;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU facts, read once. */
public final class CpuUtils {

    /** Number of cores; 0 until counted. */
    public static int coreCount;

    private static volatile String cpuBrand;

    private CpuUtils() {
    }

    /** The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE; "" when neither is known. */
    public static String getCpuBrand() {
        String brand = cpuBrand;
        if (brand != null) {
            return brand;
        }
        brand = readCpuInfo("Hardware");
        if (TextUtils.isEmpty(brand)) {
            brand = Build.HARDWARE == null ? "" : Build.HARDWARE;
        }
        cpuBrand = brand;
        return brand;
    }

    /** The value of the first /proc/cpuinfo line whose key is key, or null. */
    static String readCpuInfo(String key) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException | SecurityException e) {
            // unreadable: unknown
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
