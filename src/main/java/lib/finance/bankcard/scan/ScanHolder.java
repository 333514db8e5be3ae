package lib.finance.bankcard.scan;

import app.bankcard.result.BankCardResultStub;

/**
 * Holds the handler that receives the result of a bank card scan while the scan screen is open.
 */
public final class ScanHolder {
    /**
     * Set by the page that starts a scan; the scan screen closes at once without it.
     */
    public static BankCardResultStub scanResultHandler;

    private ScanHolder() {
    }

    public static synchronized BankCardResultStub getInstance() {
        return scanResultHandler;
    }
}
