/*
 * Process-wide holder, reached through the static instance, that builds a user agent suffix and
 * hands out one PageInfo per trimmed page url. Records live in a lazily created concurrent map, so
 * a caller such as OpenAppClickListener edits the same object later readers get.
 */
package app.webview.download;

import android.content.pm.PackageManager;

import app.util5.StringUtils;
import webview.calendar.PageInfo;
import app.pingback.WebViewUtil;
import app.debuglog.DebugLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.context.QyContext;

public class WebDependentDelegate {

    public WebDelegate webDelegate = null;
    public SettingsProvider pageSettings = null;

    public HashMap<String, PageInfo> pageInfoMap;
    public ConcurrentHashMap<String, PageInfo> pageInfoCache;

    public Host host;

    public ReportListener reporter;

    public boolean initialized = false;
    public boolean loaded = false;
    public boolean enabled;

    /**
     * Returns null while webDelegate is unset; otherwise a string starting with a space: "
     * ExampleApp/" plus the app name, then " ExampleVersion/" plus the package's versionName.
     */
    public String getUserAgent() {
        if (webDelegate != null) {
            // app flavour and version appended to the user agent
            String mainPackage = "com_example_video".replaceAll("_", ".");
            // Replacing the underscores gives com.example.video; that package name yields example,
            // and any other yields exampletv.
            String appName = QyContext.getAppContext().getPackageName().equals(mainPackage) ? "example" : "exampletv";
            StringBuffer buffer = new StringBuffer();
            // versionName is read before anything is appended, so a failed package lookup returns
            // an empty string.
            try {
                String versionName = QyContext.getAppContext().getPackageManager()
                        .getPackageInfo(QyContext.getAppContext().getPackageName(), 0).versionName;
                buffer.append(" ");
                buffer.append("ExampleApp/");
                buffer.append(appName);
                buffer.append(" ");
                buffer.append("ExampleVersion/");
                buffer.append(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.logException("QYWebDependentDelegateImp", e);
            }
            return buffer.toString();
        }
        return null;
    }

    public PageInfo getPageInfo(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // The lock covers only creating the map; after that the concurrent map handles access
        // itself.
        synchronized (this) {
            if (pageInfoCache == null) {
                pageInfoCache = new ConcurrentHashMap<>();
            }
        }
        // Keys are the trimmed url, so urls that trim to the same string share one record.
        String urlStr = WebViewUtil.trimHtml(url);

        // Check-then-put is not atomic; two threads may each create an entry, but only the first
        // put is stored and both then read the stored one.
        if (!pageInfoCache.containsKey(urlStr)) {
            PageInfo info = new PageInfo();
            info.url = urlStr;
            pageInfoCache.putIfAbsent(urlStr, info);
        }

        return pageInfoCache.get(urlStr);
    }

    public static final WebDependentDelegate instance = new WebDependentDelegate();
}
