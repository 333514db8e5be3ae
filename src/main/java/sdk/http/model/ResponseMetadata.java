/*
 * Holds the header values the handlers extract: request id, transfer encoding, content length,
 * ETag and Content-MD5. The constructor takes only contentLength and contentMd5 from its
 * arguments, each subject to a mask bit, and starts the rest at null.
 */
package sdk.http.model;

import java.util.Date;

public final class ResponseMetadata {
  public String eTag;
  public String requestId;
  public String transferEncoding;
  public long contentLength;
  /** The Content-MD5 the store answered (Base64 MD5 of what it stored), or null. */
  public String contentMd5;

  public ResponseMetadata(String contentSha256, Long contentCrc32, String contentDisposition, String contentEncoding,
                          String contentMd5, String contentRange, String contentType, long contentLength,
                          String requestId, String transferEncoding, String location, Date date, String eTag,
                          Long nextAppendOffset, Date expires, Date lastModified, String server, String debugId,
                          int mask) {
    boolean defaultDisposition = (mask & 4) != 0;
    boolean defaultRange = (mask & 32) != 0;
    // Bit 128 forces -1, so the all-bits mask 262143 passed by Response's no-argument constructor
    // yields length -1 and, through bit 16, a null Content-MD5.
    long resolvedLength = (mask & 128) != 0 ? -1L : contentLength;
    boolean defaultETag = (mask & 4096) != 0;
    this.requestId = null;
    this.transferEncoding = null;
    this.contentLength = resolvedLength;
    this.contentMd5 = (mask & 16) != 0 ? null : contentMd5;
    this.eTag = null;
  }
}
