/*
 * Receiver of a report made of series and status string pairs plus a file size as a long.
 */
package app.webview.download;

public interface ReportListener {
    void report(String bseries, String rseries, String bstatus, String rstatus, long fileSize);
}
