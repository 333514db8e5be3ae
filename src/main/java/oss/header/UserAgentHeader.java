/*
 * Builds a slash-joined user agent string once, at class load, from the SDK tag, OS name, Android
 * release, device model and build id. Each new settings object then gets that shared string.
 */
package oss.header;

import android.os.Build;

import sdk.http.model.ClientSettings;
import app.log2.BinaryUtils;

public final class UserAgentHeader extends ClientSettings {
    public long elapsedMillis;
    public static final String USER_AGENT;

    public UserAgentHeader() {
        this.setUserAgent(USER_AGENT);
    }

    static {
        String osName = System.getProperty("os.name");
        // The parenthesis opened after the version is closed by the last part, giving the shape
        // version(os/Android release/model;id).
        Object[] parts = new Object[]{"aliyun-sdk-android", "2.9.2(" + (osName == null ? "" : osName), "Android " + Build.VERSION.RELEASE, BinaryUtils.toHeaderValue(Build.MODEL) + ";" + BinaryUtils.toHeaderValue(Build.ID) + ")"};
        String separator = "/";
        StringBuilder stringBuilder = new StringBuilder();
        for (Object part : parts) {
            stringBuilder.append(part.toString());
            stringBuilder.append(separator);
        }
        String joined = stringBuilder.toString();
        // Drop the trailing separator.
        USER_AGENT = joined.substring(0, joined.length() - 1);
    }
}
