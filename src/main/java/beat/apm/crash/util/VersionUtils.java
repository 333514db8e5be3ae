package beat.apm.crash.util;

/**
 * Version strings as numbers.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** "major.minor[.patch]" to {major, minor, patch}; a missing or non-numeric part is 0. */
    public static int[] parse(String version) {
        int[] result = new int[3];
        if (version == null) {
            return result;
        }
        String[] parts = version.trim().split("\\.");
        for (int i = 0; i < parts.length && i < result.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
            } catch (NumberFormatException e) {
                result[i] = 0;
            }
        }
        return result;
    }
}
