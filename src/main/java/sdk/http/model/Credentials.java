package sdk.http.model;

import fingerprint.check.BankCardLog;

/**
 * Holds a key pair plus session token; all three must be non-empty.
 */
public class Credentials {
  public final String accessKeyId;
  public final String secretKey;
  public final String sessionToken;

  public Credentials(String accessKeyId, String secretKey, String sessionToken) {
    this.accessKeyId = accessKeyId;
    this.secretKey = secretKey;
    this.sessionToken = sessionToken;
    // Fields are assigned before the checks; a null argument throws NullPointerException on
    // length().
    BankCardLog.checkArgument(accessKeyId.length() > 0, "accessKeyId should not be empty.");
    BankCardLog.checkArgument(secretKey.length() > 0, "secretKey should not be empty.");
    BankCardLog.checkArgument(sessionToken.length() > 0, "token should not be empty.");
  }
}
