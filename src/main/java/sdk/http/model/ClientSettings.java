/*
 * Mutable per-client request settings: user agent, endpoint, protocol (HTTP unless set), retry
 * policy, timeout, credentials and request id, held in public fields that subclasses and callers
 * can write directly or through the setters.
 */
package sdk.http.model;

import app.lib.sdk.http.request.Protocol;
import app.lib.sdk.http.request.RetryPolicy;

public abstract class ClientSettings {
  public String userAgent = "";
  /** The store's endpoint host (or URL), as the upload service named it. */
  public String endpoint;
  public Protocol protocol = Protocol.HTTP;
  public RetryPolicy retryPolicy = new RetryPolicy(0, 0L, 3);
  public long timeoutMillis;
  public Credentials credentials;
  public String requestId;

  public final String getRequestId() {
    return this.requestId;
  }

  public final void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public final void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }

  public final void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }
}
