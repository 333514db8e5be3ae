package ext.media.upload.api.model;

/**
 * Upload parameters in the single-node form UploadParamsTypeAdapter reads: the storage type
 * ("oss_type"), the access token ("access_token") and the storage parameters ("params"), whose
 * class depends on the storage type.
 */
public final class UploadParams {
    private int ossType;
    private String accessToken;
    private Object params;

    public UploadParams(int ossType, String accessToken, Object params) {
        this.ossType = ossType;
        this.accessToken = accessToken;
        this.params = params;
    }

    public int getOssType() {
        return ossType;
    }

    public void setOssType(int ossType) {
        this.ossType = ossType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
