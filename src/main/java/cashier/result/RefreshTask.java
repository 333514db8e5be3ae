/*
 * Runnable that shows the page's timeout dialog only while its activity is still ready.
 */
package cashier.result;

public class RefreshTask implements Runnable {

    public final PayCashierFragment page;

    @Override
    public void run() {
        if (this.page.isActivityReady()) {
            this.page.showTimeoutDialog();
        }
    }

    public RefreshTask(PayCashierFragment page) {
        this.page = page;
    }
}
