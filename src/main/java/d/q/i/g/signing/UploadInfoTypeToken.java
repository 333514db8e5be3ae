/*
 * Captures OssUploadParams as a Gson type token for deserialization.
 */
package d.q.i.g.signing;

import upload.model.OssUploadParams;

public final class UploadInfoTypeToken extends com.google.gson.reflect.TypeToken<OssUploadParams> {
}
