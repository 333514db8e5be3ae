/*
 * Compares every instance as equal; it carries no priority data.
 */
package app.res.download;

public final class DownloadPriority implements Comparable<DownloadPriority>{

    // 所有实例视为同等
    @Override
    public int compareTo(DownloadPriority o) {
        return 0;
    }

}
