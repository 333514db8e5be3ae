/*
 * A request built from a URI, carrying a public chunked flag.
 */
package sdk.client.agent;

import app.media.uploader.net.model.BosRequest;

import java.net.URI;

public final class UriRequest extends BosRequest {
  public boolean chunked;

  public UriRequest(URI uri) {
    super(uri);
  }
}
