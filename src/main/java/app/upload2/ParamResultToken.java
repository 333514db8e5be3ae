/*
 * Gson TypeToken subclass capturing UploadParams as a deserialization target.
 */
package app.upload2;

import upload.model.UploadParams;

public final class ParamResultToken extends com.google.gson.reflect.TypeToken<UploadParams> {
}
