/*
 * Callback receiving an integer status code together with a message.
 */
package app.forpay.callback;

public interface StatusListener {
	public void onStatus(int status,String msg);
}
