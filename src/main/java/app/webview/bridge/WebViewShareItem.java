/*
 * Holds the data of one share request: platform, text, image and link fields, a result callback
 * and an extra Bundle, plus an array view of recent platforms and a log string.
 */
package app.webview.bridge;

import android.os.Bundle;

import java.util.ArrayList;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class WebViewShareItem {

    public String platform;
    public String title;
    public String desc;
    public String imgUrl;
    public String link;
    public String miniProgramPath;
    public String content = "";
    public int shareType = 1;
    public String qrUrl;
    public byte[] thumbnailData;
    public boolean showDialog;
    public boolean autoShare;
    public ArrayList<String> lastSharePlatformList;
    public ShareBean.TripleStringCallback shareResultListener;
    public Bundle mpBundle;

    /**
     * Returns null when no list is set, otherwise a new array holding the list's elements in
     * order; an empty list gives an empty array.
     */
    public String[] getLastSharePlatformArray() {
        String[] platformArray = null;
        if (this.lastSharePlatformList != null) {
            platformArray = new String[this.lastSharePlatformList.size()];
            this.lastSharePlatformList.toArray(platformArray);
        }
        return platformArray;
    }

    @Override
    public String toString() {
        // Only some fields are printed; miniProgramPath, content, qrUrl, thumbnailData, showDialog
        // and autoShare are left out.
        return new StringBuilder().append("WebViewShareItem = platform:").append(platform).append(";title:")
                .append(title).append(";desc:").append(desc).append(";imgUrl:").append(imgUrl).append(";link:")
                .append(link).append(";shareType:").append(shareType).append(";lastSharePlatformList:")
                .append(lastSharePlatformList).append(";ionShareResultListener").append(shareResultListener)
                .append(";mMPBundle:").append(mpBundle).toString();
    }
}
