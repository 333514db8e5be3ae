/*
 * Display operations for the pay flow; PayManager.getView supplies a do-nothing one when none is
 * set.
 */
package app.pay.interceptor;

public interface PayView {

    void showDialog(String title, String content, PayTask2 task);

    void dismissDialogs();

    void showProgress(int duration);
}
