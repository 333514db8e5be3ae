/*
 * Receives page performance data from JavaScript through three JavascriptInterface methods and
 * turns it into figures on the PageInfo that WebDependentDelegate keeps for a URL. jstiming
 * applies a debug switch, URL and host whitelists and a sampling rate read from the webview_sp
 * preferences, then records navigation timing. resourceTiming parses a resource list on its own
 * thread and records the three slowest resources and the three slowest scripts. Nothing is written
 * when the delegate has no PageInfo for the URL, and jserror only logs.
 */
package app.web.timing;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

import webview.calendar.PageInfo;
import sampling.Sampler;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import web.helper.DebugSwitch;
import app.webview.download.WebDependentDelegate;
import app.util5.StringUtils;

/**
 * js脚本处理
 */
public class WebTimingCollector {

    /**
     * Used for preferences, the debug switch and device lookups. With a null context, jstiming
     * neither samples nor records.
     */
    public Context context;
    /**
     * One Random serves both the TimingThread sample and the rate check.
     */
    public Random random;

    public WebTimingCollector(Context context) {
        this.context = context;
        random = new Random();
    }

    @JavascriptInterface
    public void jstiming(String url, String timing) {
        DebugLog.infoArgs("CommonJSCollector", "jscollector: url = ", url, ", timing = ", timing);
        if (sampler != null && context != null) {
            // nextDouble is in [0, 1), so draws up to 0.2, about one call in five, start a
            // TimingThread.
            if (random != null && !(random.nextDouble() > 0.2)) {
                new TimingThread(this, "CommonJSCollector", url, timing).start();
            }
        }

        if (sampler != null && context != null && random != null) {
            // Only switch state 1 allows recording, and any other state ends the call here.
            int switchState = DebugSwitch.getSwitchState(context);
            if (switchState != 1) { // Do nothing
                return;
            }
            Uri uri = Uri.parse(url);
            // url白名单配置
            String urlWhiteList = PassportUtils.getStringPreferenceInFile(
                    context.getApplicationContext(), "WEB_TIMING_URL", "", "webview_sp");
            // Both whitelists are comma-separated patterns. An empty preference gives no patterns,
            // so nothing matches and the next check runs.
            String[] urlRegArray = StringUtils.isEmpty(urlWhiteList) ? new String[0] : urlWhiteList.split(",");
            if (!DebugSwitch.matchesAny(url, urlRegArray)) { // 不在URL白名单内
                // host名称匹配
                String host = uri.getHost();
                String hostWhiteList = PassportUtils.getStringPreferenceInFile(
                        context.getApplicationContext(), "WEB_TIMING_HOST", "", "webview_sp");
                String[] hostRegArray = StringUtils.isEmpty(hostWhiteList) ? new String[0] : hostWhiteList.split(",");
                // A URL or host on a whitelist skips sampling and is recorded. Everything else
                // must pass the sampling rate.
                if (!DebugSwitch.matchesAny(host, hostRegArray)) { // 不在Host白名单内
                    // controlled by sampling rate
                    double value = random.nextDouble();
                    String rateSetting = PassportUtils.getStringPreferenceInFile(
                            context.getApplicationContext(), "WEB_TIMING_RATE", "0", "webview_sp");
                    // A missing, empty or unparsable rate counts as 0.0.
                    double rate;
                    if (rateSetting != null) {
                        try {
                            if (!StringUtils.isEmpty(rateSetting)) {
                                rate = Double.parseDouble(rateSetting);
                            } else {
                                rate = 0.0;
                            }
                        } catch (NumberFormatException e) {
                            rate = 0.0;
                        }
                    } else {
                        rate = 0.0;
                    }
                    // With rate 0.3, a draw of 0.25 is recorded and 0.31 is dropped. Rate 0 passes
                    // only on a draw of exactly 0.0, and a rate of 1 or more passes every call.
                    if (!(value <= rate)) {
                        // sample not passed
                        return;
                    }
                }
            }
            DebugLog.debug("CommonJSCollector", "should send timing pingback");

            // The delegate is marked initialized before recording, even if parsing the timing then
            // fails.
            WebDependentDelegate.instance.initialized = true;
            try {
                recordDomTiming(timing, url);
            } catch (JSONException e) {
                // A missing timing key or bad JSON ends up here, and no PageInfo field is written.
                DebugLog.errorThrowable("CommonJSCollector", e);
            }
        }
    }

    public final void recordDomTiming(String timing, String url) throws JSONException {
        // timing is the page's navigation timing as JSON. Every key read below is required, and a
        // missing one throws JSONException.
        JSONObject timingJsonObj = new JSONObject(timing);

        long timeClick = timingJsonObj.getLong("navigationStart");
        long dnsEndTime = timingJsonObj.getLong("domainLookupEnd");
        long dnsStartTime = timingJsonObj.getLong("domainLookupStart");
        long tcpEndTime = timingJsonObj.getLong("connectEnd");
        long tcpStartTime = timingJsonObj.getLong("connectStart");
        long requestStartTime = timingJsonObj.getLong("requestStart");
        long responseEndTime = timingJsonObj.getLong("responseEnd");
        long responseStartTime = timingJsonObj.getLong("responseStart");
        long domCompleteTime = timingJsonObj.getLong("domComplete");
        long domLoadingTime = timingJsonObj.getLong("domLoading");
        long loadEndTime = timingJsonObj.getLong("loadEventEnd");
        long loadStartTime = timingJsonObj.getLong("loadEventStart");
        long domInteractiveTime = timingJsonObj.getLong("domInteractive");

        // Each figure is the difference of two timestamps: navigationStart 1000 and domComplete
        // 1850 give a total of 850.
        long domCompleteLong = domCompleteTime - timeClick;
        long dnsLong = dnsEndTime - dnsStartTime;
        long tcpLong = tcpEndTime - tcpStartTime;
        // Request time runs from requestStart to responseStart, and response time runs from
        // responseStart to responseEnd.
        long requestLong = responseStartTime - requestStartTime;
        long responseLong = responseEndTime - responseStartTime;
        long domLoadingLong = domCompleteTime - domLoadingTime;
        long loadLong = loadEndTime - loadStartTime;
        // Interactive time is measured from navigationStart and is written to both ititm and
        // whitm.
        long domInteractiveLong = domInteractiveTime - timeClick;
        long domInteractiveTimeCopy = domInteractiveTime - timeClick;

        WebDependentDelegate delegate = WebDependentDelegate.instance;
        // Without a PageInfo for this exact URL, nothing is stored even though all values are
        // computed.
        if (delegate.getPageInfo(url) == null) {
            return;
        }
        PageInfo pageInfo = delegate.getPageInfo(url);
        // url is set on the shared PageInfo before the timing fields are written.
        pageInfo.url = url;

        PassportExBean bean = PassportExBean.obtainWithAction(101);
        Object userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        if (userInfo != null) {
            UserInfo info = (UserInfo) userInfo;
            if (info.getLoginResponse() != null) {
                info.getLoginResponse().getUserId();
            }
        }

        QyContext.d(context);
        DeviceUtils.getNetworkTypeCode(context);

        // Stored as decimal strings, so 850 becomes "850".
        pageInfo.tltm = String.valueOf(domCompleteLong);
        pageInfo.dnstm = String.valueOf(dnsLong);
        pageInfo.tcptm = String.valueOf(tcpLong);
        pageInfo.reqtm = String.valueOf(requestLong);
        pageInfo.restm = String.valueOf(responseLong);
        pageInfo.domtm = String.valueOf(domLoadingLong);
        pageInfo.loadtm = String.valueOf(loadLong);
        pageInfo.ititm = String.valueOf(domInteractiveLong);
        pageInfo.whitm = String.valueOf(domInteractiveTimeCopy);
    }

    @JavascriptInterface
    public void jserror(String msg, String uri, String line, String col, String stack) {
        DebugLog.infoArgs("CommonJSCollector", "js error occured. msg = ", msg,
                ", uri = ", uri, ": line", line, ", col", col, ", stack = ", stack);
    }

    @JavascriptInterface
    public void resourceTiming(final String url, final String timing) {
        // Parsing and recording run on a new thread named resourceTiming, so the calling thread
        // returns at once. A JSONException is printed and drops the whole report.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray resourceTimingArray = new JSONArray(timing);
                    // An empty array records nothing and also skips the log line.
                    if (resourceTimingArray.length() <= 0) {
                        return;
                    }
                    recordResourceTimings(WebTimingCollector.this, url, resourceTimingArray);
                    DebugLog.infoArgs("CommonJSCollector", "jscollector: url = ", url, ", timing = ", timing);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, "resourceTiming").start();
    }



    /**
     * Set by its initializer before the constructor body runs, so jstiming's sampler checks fail
     * only if the field is later set to null.
     */
    public Sampler sampler = new Sampler();


    /**
     * Splits the resource list into all entries and .js entries, sorts each list by duration with
     * the longest first, and stores the top entries as name,duration pairs joined by ||. The
     * all-resources summary needs at least three entries and goes to resltm. The script summary
     * takes up to three entries and goes to jstm.
     */
    public static void recordResourceTimings(WebTimingCollector collector, String url, JSONArray resourceTimingArray) throws JSONException {
        Objects.requireNonNull(collector);
        ArrayList<JSONObject> resourceTimingJSObjs = new ArrayList<JSONObject>();
        ArrayList<JSONObject> resourceJSTimingJSObjs = new ArrayList<JSONObject>();
        for (int i = 0; i < resourceTimingArray.length(); i++) {
            JSONObject resourceTimingArrayJSONObj = (JSONObject) resourceTimingArray.get(i);
            String name = resourceTimingArrayJSONObj.optString("name", "");
            String duration = resourceTimingArrayJSONObj.optString("duration", "");
            DebugLog.debug("CommonJSCollector", new StringBuilder().append(new StringBuilder().append(
                    new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("url = ").append(url).
                            toString()).append(" ,name = ").
                            toString()).append(name).
                            toString()).append(", duration = ").
                            toString()).append(duration).
                            toString());
            // Scripts are picked by name suffix only, so a name such as a.js?v=1 is not counted as
            // a script.
            if (name.endsWith(".js")) {
                resourceJSTimingJSObjs.add((JSONObject) resourceTimingArray.get(i));
            }
        }
        // The second pass copies every entry, scripts included, into the full list.
        for (int i = 0; i < resourceTimingArray.length(); i++) {
            resourceTimingJSObjs.add(resourceTimingArray.getJSONObject(i));
        }
        if (resourceTimingJSObjs.size() != 0) {
            Collections.sort(resourceTimingJSObjs, new DurationComparator(collector));
        }
        // Fewer than three entries leave resltm as it was.
        if ((!resourceTimingJSObjs.isEmpty()) && resourceTimingJSObjs.size() >= 3) {
            // Durations get one decimal, and the fixed locale keeps that format the same under any
            // device locale. Entries of 300, 120.46 and 80 give
            // a.png,300.0||b.js,120.5||c.css,80.0.
            StringBuilder resourceStringBuilder = new StringBuilder().append(((JSONObject) resourceTimingJSObjs.get(0)).optString("name", "")).
                    append(",").
                    append(String.format(Locale.CHINA, "%.1f", ((JSONObject) resourceTimingJSObjs.get(0)).optDouble("duration", 0.0)));
            PageInfo pageInfo = null;
            resourceStringBuilder=resourceStringBuilder.append("||");
            WebDependentDelegate delegate = WebDependentDelegate.instance;
            resourceStringBuilder = resourceStringBuilder.append(((JSONObject) resourceTimingJSObjs.get(1)).optString("name", "")).
                    append(",").
                    append(String.format(Locale.CHINA, "%.1f", ((JSONObject) resourceTimingJSObjs.get(1)).optDouble("duration", 0.0))).
                    append("||").
                    append(((JSONObject) resourceTimingJSObjs.get(2)).optString("name", "")).
                    append(",").
                    append(String.format(Locale.CHINA, "%.1f", ((JSONObject) resourceTimingJSObjs.get(2)).optDouble("duration", 0.0)));
            // Written only when a PageInfo exists for the URL.
            if (delegate.getPageInfo(url) != null) {
                pageInfo = delegate.getPageInfo(url);
                pageInfo.resltm = resourceStringBuilder.
                        toString();
            }
        }
        if (resourceJSTimingJSObjs.size() != 0) {
            Collections.sort(resourceJSTimingJSObjs, new DurationComparator(collector));
        }
        if (!resourceJSTimingJSObjs.isEmpty()) {
            StringBuilder resourceJSStringBuilder = new StringBuilder();
            // Each of up to three scripts is followed by ||, so two scripts give
            // a.js,120.5||b.js,80.0|| before trimming. Three or more scripts leave no trailing
            // separator.
            if (resourceJSTimingJSObjs.size() >= 1) {
                resourceJSStringBuilder.append(((JSONObject) resourceJSTimingJSObjs.get(0)).optString("name", ""));
                resourceJSStringBuilder.append(",");
                resourceJSStringBuilder.append(String.format(Locale.CHINA, "%.1f", ((JSONObject) resourceJSTimingJSObjs.get(0)).optDouble("duration", 0.0)));
                resourceJSStringBuilder.append("||");
            }
            if (resourceJSTimingJSObjs.size() >= 2) {
                resourceJSStringBuilder.append(((JSONObject) resourceJSTimingJSObjs.get(1)).optString("name", ""));
                resourceJSStringBuilder.append(",");
                resourceJSStringBuilder.append(String.format(Locale.CHINA, "%.1f", ((JSONObject) resourceJSTimingJSObjs.get(1)).optDouble("duration", 0.0)));
                resourceJSStringBuilder.append("||");
            }
            if (resourceJSTimingJSObjs.size() >= 3) {
                resourceJSStringBuilder.append(((JSONObject) resourceJSTimingJSObjs.get(2)).optString("name", ""));
                resourceJSStringBuilder.append(",");
                resourceJSStringBuilder.append(String.format(Locale.CHINA, "%.1f", ((JSONObject) resourceJSTimingJSObjs.get(2)).optDouble("duration", 0.0)));
            }
            String resourseJs = resourceJSStringBuilder.toString();
            // Removes the separator left after the last script when fewer than three scripts were
            // present.
            if (resourseJs.endsWith("||")) {
                resourseJs = resourseJs.substring(0, resourseJs.length() - 2);
            }
            WebDependentDelegate delegate = WebDependentDelegate.instance;
            if (delegate.getPageInfo(url) != null) {
                delegate.getPageInfo(url).jstm = resourseJs;
            }
        }
    }
}
