/*
 * Runnable posted after a delay that applies the inspection result to the page, but only when the
 * page's static request-count check returns true.
 */
package app.security.inspect;

public class DelayedCheckTask implements Runnable {
    public final SafetyInspectionFragment page;

    public DelayedCheckTask(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (SafetyInspectionFragment.checkRequestCount(this.page)) {
            SafetyInspectionFragment.applyInspectionResult(this.page);
        }
    }
}
