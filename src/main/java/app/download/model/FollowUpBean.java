/*
 * Serializable holder of one follow-up request, kept in four public fields that callers set
 * directly with no checks; toString lists all four in declaration order.
 */
package app.download.model;

import java.io.Serializable;

public class FollowUpBean implements Serializable {
    /**
     * 后续请求的链接
     */
    public String url;
    /**
     * 后续请求的服务地址
     */
    public String serverIp;
    /**
     * 标识时间的毫秒时间戳
     */
    public long timestamp;
    /**
     * 标识多次重定向时的顺序
     */
    public int redirectOrder;

    @Override
    public String toString() {
        return "FollowUpBean{" +
                "url='" + url + '\'' +
                ", serverIP='" + serverIp + '\'' +
                ", timestamp=" + timestamp +
                ", redirectOrder=" + redirectOrder +
                '}';
    }
}
