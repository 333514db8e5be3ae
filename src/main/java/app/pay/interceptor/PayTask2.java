/*
 * Action with run and cancel, passed to PayView.showDialog.
 */
package app.pay.interceptor;

public abstract class PayTask2 {

    public abstract void run();
    public abstract void cancel();
}
