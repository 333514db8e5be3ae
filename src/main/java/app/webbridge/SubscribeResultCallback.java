package app.webbridge;

/**
 * How a calendar subscription the page asked for ended (SubscribeManager): 10 subscribed, 11
 * refused by the server with its code, 12 failed.
 */
public interface SubscribeResultCallback {
    void onResult(int result, String code);
}
