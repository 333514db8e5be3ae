/*
 * Shared flag that records a failed MMKV native library load.
 */
package app.pingback.storage2;

public class MmkvState {

    public static boolean loadFailed = false;
}
