/*
 * Serializable record of an enabled flag and an int platform id, with an enum naming seven social
 * platforms.
 */
package d.a.k.social;

import java.io.Serializable;

public class SocialAccount implements Serializable {
    public enum SocialPlatform {
        QIYI,
        SINA,
        QZONE,
        QWEIBO,
        RENREN,
        KAIXIN,
        BAIDU;
    }

    public boolean enabled;
    public int platformId;
}
