/*
 * Lists the share targets, each with a numeric platform code, a display label and a drawable id
 * for its icon. The codes 0, 1 and 2 follow declaration order, so each equals ordinal().
 */
package app.share;

import com.iqiyi.beat.R;

/**
 * 分享平台
 */
public enum SharePlatform {
    WECHAT(0, "微信好友", R.drawable.share_icon_weixin),
    WECHAT_PYQ(1, "朋友圈", R.drawable.share_icon_moments),
    SINA(2, "新浪微博", R.drawable.share_icon_weibo);

    private final int plat;
    private final String description;
    private final int logo;

    SharePlatform(int plat, String description, int logo) {
        this.plat = plat;
        this.description = description;
        this.logo = logo;
    }

    public final int getLogo() {
        return logo;
    }

    public final String getDescription() {
        return description;
    }

    public final int getPlat() {
        return plat;
    }
}
