/*
 * Callback receiving an integer error code together with a message.
 */
package app.forpay.callback;

public interface ErrorListener {
	public void onError(int error,String msg);
}
