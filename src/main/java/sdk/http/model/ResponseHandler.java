/*
 * One step that inspects an okhttp response and fills in or rejects the SDK response.
 */
package sdk.http.model;

import java.io.IOException;



public interface ResponseHandler {
  boolean handle(okhttp3.Response httpResponse, Response response) throws IOException;
}
