/*
 * Queued by GroupDownloadTask when waitForTotal is set, it reads the first object's download
 * config and path and discards both results.
 */
package app.download.group;

public class PrefetchTask implements Runnable {
    public final GroupDownloadTask group;

    public PrefetchTask(GroupDownloadTask group) {
        this.group = group;
    }

    @Override
    public void run() {
        if(group.objects != null && group.objects.size() > 0) {
            group.objects.get(0).getDownloadConfig();
            group.objects.get(0).getDownloadPath();
        }
    }
}
