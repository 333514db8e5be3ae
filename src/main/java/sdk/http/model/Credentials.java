/*
 * Immutable credential triple whose constructor rejects any empty value with
 * IllegalArgumentException; a null argument fails with NullPointerException from length(), so all
 * three values are required.
 */
package sdk.http.model;

public class Credentials {
  public final String accessKeyId;
  public final String secretKey;
  public final String sessionToken;

  public Credentials(String accessKeyId, String secretKey, String sessionToken) {
    this.accessKeyId = accessKeyId;
    this.secretKey = secretKey;
    this.sessionToken = sessionToken;
    if (accessKeyId.length() <= 0) throw new IllegalArgumentException("accessKeyId should not be empty.");
    if (secretKey.length() <= 0) throw new IllegalArgumentException("secretKey should not be empty.");
    if (sessionToken.length() <= 0) throw new IllegalArgumentException("token should not be empty.");
  }
}
