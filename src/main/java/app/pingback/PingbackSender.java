/*
 * Collects page-load metrics from a PageInfo record into a key-value map when run as a Runnable.
 * The run first stamps the record's end time. It then copies in device fields, the record's timing
 * and error fields, and flags read from shared static state (the precached URL set and the web
 * delegate's loaded flag), trimming commas from the download log and redirect chain on the way.
 * With a null record it logs and returns; otherwise it logs the map and makes sure the
 * ConfigHolder singleton exists.
 */
package app.pingback;

import android.net.Uri;
import android.os.Build;

import app.util5.StringUtils;
import app.config.PingbackConfig;
import app.config.holder.ConfigHolder;
import app.debuglog.DebugLog;
import app.jsbridge.registry.BridgeState;
import app.common.text.util.BundleFactory;
import app.webview.download.WebDependentDelegate;
import device.info.DeviceUtil;
import webview.calendar.PageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public final class PingbackSender implements Runnable {
    /**
     * Page record to report. It may be null, in which case run builds no map; run also writes the
     * record's entime field.
     */
    public final PageInfo data;

    public PingbackSender(PageInfo data) {
        this.data = data;
    }

    @Override
    public void run() {
        // A new formatter is made for each run because SimpleDateFormat is not thread-safe and
        // must not be shared between concurrent runs.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        if (data != null) {
            // The time is stamped on the shared record before the map is built, so the entime
            // value put below is this run's end time.
            data.entime = formatter.format(System.currentTimeMillis());
        }

        HashMap<String, Object> hashMap;
        PageInfo pageInfo = data;
        if (pageInfo != null) {
            hashMap = new HashMap<>();
            try {
                // model is URL-decoded while brand (manufacturer, a dash, then model) is
                // URL-encoded. If a call throws, the error is logged and filling continues: a
                // decode failure leaves both keys out, and an encode failure leaves only brand
                // out.
                hashMap.put("model", URLDecoder.decode(DeviceUtil.getDeviceModel(), "UTF-8"));
                hashMap.put("brand", URLEncoder.encode(Build.MANUFACTURER + "-" + DeviceUtil.getDeviceModel(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                DebugLog.errorThrowable("QYWebviewBusinessUtil", e);
            }
            hashMap.put("osv", Build.VERSION.RELEASE);
            hashMap.put("eschm", pageInfo.eschm);
            String entra = pageInfo.entra;
            boolean entraEmpty = StringUtils.isEmpty(entra);
            String host = "";
            // An entra that is empty or exactly "||" is sent as an empty string; because of the
            // short-circuit, equals runs only when isEmpty is false.
            hashMap.put("entra", entraEmpty || entra.equals("||") ? "" : entra);
            hashMap.put("adtype", pageInfo.adtype);
            hashMap.put("mproc", "1");
            hashMap.put("sttime", pageInfo.sttime);
            hashMap.put("entime", pageInfo.entime);
            hashMap.put("url", WebViewUtil.truncate300(pageInfo.url));
            hashMap.put("durl", WebViewUtil.truncate300(pageInfo.durl));
            hashMap.put("derr", WebViewUtil.truncate300(pageInfo.derr));

            // strip the leading and trailing comma of the download log
            String dlog = pageInfo.dlog;
            String dlogValue;
            // An empty log or a lone comma gives an empty value. Otherwise one leading and one
            // trailing comma are dropped before truncation, so ",a,b," becomes "a,b".
            if (StringUtils.isEmpty(dlog) || dlog.equals(",")) {
                dlogValue = "";
            } else {
                if (dlog.startsWith(",")) {
                    dlog = dlog.substring(1, dlog.length());
                }
                dlogValue = WebViewUtil.truncate300(dlog.endsWith(",") ? dlog.substring(0, dlog.length() - 1) : dlog);
            }
            hashMap.put("dlog", dlogValue);

            // redirect chain, limited to 300 chars
            String url302 = pageInfo.url302;
            if (StringUtils.isEmpty(url302) || url302.equals(",")) {
                url302 = "";
            } else {
                if (url302.endsWith(",")) {
                    url302 = BundleFactory.substringEnd(url302, -1, 0);
                }
                // A chain over 300 characters keeps its first 300 and gains "...", so a
                // 350-character chain is sent as 303 characters.
                if (url302.length() > 300) {
                    url302 = url302.substring(0, 300) + "...";
                }
            }
            hashMap.put("url302", url302);
            hashMap.put("api", WebViewUtil.joinList(pageInfo.api));
            hashMap.put("reqres", WebViewUtil.truncate300(pageInfo.reqres));
            hashMap.put("resltm", WebViewUtil.truncate300(pageInfo.resltm));
            hashMap.put("jstm", WebViewUtil.truncate300(pageInfo.jstm));
            hashMap.put("tltm", String.valueOf(pageInfo.tltm));
            hashMap.put("dnstm", String.valueOf(pageInfo.dnstm));
            hashMap.put("tcptm", String.valueOf(pageInfo.tcptm));
            hashMap.put("reqtm", String.valueOf(pageInfo.reqtm));
            hashMap.put("restm", String.valueOf(pageInfo.restm));
            hashMap.put("domtm", String.valueOf(pageInfo.domtm));
            hashMap.put("whitm", String.valueOf(pageInfo.whitm));
            hashMap.put("loadtm", String.valueOf(pageInfo.loadtm));
            hashMap.put("ititm", String.valueOf(pageInfo.ititm));
            hashMap.put("httperr", pageInfo.httperr);
            hashMap.put("htmlerr", WebViewUtil.joinList(pageInfo.htmlerr));
            hashMap.put("long_res_t", String.valueOf(pageInfo.longResTime));
            // host stays empty when url is null or parses to an empty host.
            String url = pageInfo.url;
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri != null && !StringUtils.isEmpty(uri.getHost())) {
                    host = uri.getHost();
                }
            }
            hashMap.put("host", host);
            hashMap.put("surl", StringUtils.toStr(pageInfo.surl, ""));
            hashMap.put("reflag", StringUtils.toStr(pageInfo.reflag, ""));
            hashMap.put("refail", StringUtils.toStr(pageInfo.refail, ""));
            hashMap.put("retryt", StringUtils.toStr(pageInfo.retryt, ""));
            hashMap.put("first_screen", pageInfo.firstScreen);
            hashMap.put("tscheme", StringUtils.toStr(pageInfo.tscheme, ""));
            // ispwa and precache are 1 or 0: ispwa comes from the web delegate's loaded flag, and
            // precache from whether the page url is in BridgeState's precached set.
            hashMap.put("ispwa", WebDependentDelegate.instance.loaded ? 1 : 0);
            hashMap.put("hitcache", pageInfo.hitcache);
            hashMap.put("precache", BridgeState.precachedUrls.contains(StringUtils.toStr(pageInfo.url, "")) ? Integer.valueOf(1) : Integer.valueOf(0));
            hashMap.put("hitsmche", pageInfo.hitsmche);
            hashMap.put("hitnum", pageInfo.hitnum);
            DebugLog.debug("QYWebDependent", "send apmpingback hashmap=" + hashMap);
        } else {
            hashMap = null;
        }

        // The map is null here only when data was null.
        if (null == hashMap) {
            DebugLog.debug("QYWebDependent", "hashMap == null,不做投递");
            return;
        }

        // Double-checked creation: the lock is taken only while instance is still null, and the
        // second check stops two threads that both saw null from each creating one.
        if (ConfigHolder.instance == null) { // singleton
            synchronized (ConfigHolder.class) {
                if (ConfigHolder.instance == null) {
                    ConfigHolder.instance = new ConfigHolder();
                }
            }
        }

        ConfigHolder.instance.getClass();

        if (hashMap.size() != 0) {
            HashSet<String> hashSet = PingbackConfig.keys;
        }
    }

}
