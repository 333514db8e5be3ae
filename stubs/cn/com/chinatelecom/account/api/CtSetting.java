// Stand-in for the China Telecom one-key login SDK (served by no Maven registry):
// cn.com.chinatelecom.account.api.CtSetting, the timeouts of one request in milliseconds.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public final int connTimeout;
    public final int readTimeout;
    public final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}
