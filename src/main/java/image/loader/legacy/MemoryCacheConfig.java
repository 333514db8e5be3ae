/*
 * Checks a memory cache size in kilobytes. By default it is the heap limit capped at 3072; with
 * byFree it is the unused heap headroom divided by maxSize, clamped to 1024 to 12288.
 */
package image.loader.legacy;

import java.util.LinkedHashMap;

public class MemoryCacheConfig {
    public MemoryCacheConfig(int maxSize, boolean byFree) {
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        if(memoryCacheSize > 3072) memoryCacheSize = 3072;
        if (byFree) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Negative memory fractions are not allowed.");
            }

            if (maxSize < 2) {
                maxSize = 2;
            }
            // Example: a 65536 KB limit with 16384 KB allocated and maxSize 4 gives 49152 / 4 =
            // 12288.
            memoryCacheSize = (int) (((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory())) / 1024) / maxSize;
            if(memoryCacheSize < 1024) memoryCacheSize = 1024;
            if(memoryCacheSize > 12288) memoryCacheSize = 12288;
        }
        if (memoryCacheSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        new LinkedHashMap(0, 0.75f, true);
    }
}
