package d.q.i.g.signing;

import upload.model.CalvilinUploadParams;

/**
 * Type token for Gson deserialization of CalvilinUploadParams.
 */
public final class CalvilinUploadParamsTypeToken extends com.google.gson.reflect.TypeToken<CalvilinUploadParams> {
}
