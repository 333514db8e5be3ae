/*
 * Holds one fingerprint result as strings: the value, its expiry, its time to live and an extra
 * identifier, filled by RetryCallback.
 */
package app.model3;

public class DfpInfo extends InfoBase {
    /**
     * 生成指纹字段
     */
    public String dfp;
    /**
     * 过期时间
     */
    public String expireAt;

    public String ttl;

    public String smid;
    public DfpInfo() {
    }

    public DfpInfo(String dfp, String expireAt, String ttl,String shumeiDfp) {
        this.dfp = dfp;
        this.expireAt = expireAt;
        this.ttl = ttl;
        this.smid = shumeiDfp;
    }
}
