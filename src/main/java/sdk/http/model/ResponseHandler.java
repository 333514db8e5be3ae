package sdk.http.model;

import java.io.IOException;

import u0.f0;

/**
 * Returns whether the handler consumed the response; it may also throw.
 */
public interface ResponseHandler {
  boolean handle(f0 httpResponse, Response response) throws IOException;
}
