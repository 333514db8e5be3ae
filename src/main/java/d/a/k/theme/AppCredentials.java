/*
 * Public, mutable strings for the account, signing, device, hash, client and API keys, plus a
 * debug flag that starts true.
 */
package d.a.k.theme;

public class AppCredentials {
    public String accountId = "YOUR_ACCOUNT_ID";
    public String signKey = "YOUR_SIGN_KEY";
    public String deviceId = "YOUR_DEVICE_ID";
    public String hashKey = "YOUR_HASH_KEY";
    public String clientId = "YOUR_CLIENT_ID";
    public String apiKey = "YOUR_API_KEY";
    public boolean debugEnabled = true;
}
