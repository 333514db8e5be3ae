package sdk.http.model;

/**
 * Base response carrying the metadata that header handlers fill in.
 */
public abstract class Response {
  public ResponseMetadata metadata;

  // Bit 0 of the mask selects a fresh default metadata instead of the given one.
  public Response(ResponseMetadata responseMetadata, int mask) {
    ResponseMetadata resolved;
    if ((mask & 1) != 0) {
      resolved = new ResponseMetadata(null, null, null, null, null, null, null, 0L, null, null, null, null,
              null, null, null, null, null, null, 262143);
    } else {
      resolved = responseMetadata;
    }
    this.metadata = resolved;
  }

  public Response() {
    // Mask 1 means the null argument is ignored and fresh metadata is created.
    this(null, 1);
  }
}
