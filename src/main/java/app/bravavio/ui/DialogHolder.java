/*
 * Keeps a PrimaryDeviceFragment reference so it can be passed as an AccountSink.
 */
package app.bravavio.ui;

import d.a.k.account.AccountSink;

public class DialogHolder implements AccountSink {
    public final PrimaryDeviceFragment dialog;

    public DialogHolder(PrimaryDeviceFragment dialog) {
        this.dialog = dialog;
    }
}
