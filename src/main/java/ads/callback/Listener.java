/*
 * Callback carrying one boolean that tells whether a report succeeded.
 */
package ads.callback;

public  interface Listener {
    void onResult(boolean isReportSuccess);
}
