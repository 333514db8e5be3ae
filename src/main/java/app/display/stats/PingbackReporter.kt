/*
 * Collects device and app identifiers into the shared GlobalParams and sends page events as
 * pingbacks. collectDeviceInfo fills the global keys. buildParams supplies per-event values and
 * retries any device identifiers that are still empty. sendPage and sendPingback merge these
 * values with the event fields and queue a delayed, guaranteed POST through a named pingback
 * manager. The dfp, imei and iqid fields mirror what was last put into GlobalParams, so
 * buildParams can tell which identifiers are missing.
 */
package app.display.stats

import android.app.Application
import android.os.Build
import android.text.TextUtils
import app.core.AppHolder
import app.common.net.NetworkUtils
import app.deviceid.DeviceIdManager
import app.lite.ui.PassportUtils
import app.pingback3.PingbackManagerFactory
import app.privacy.api.PrivacyApi
import app.settings.QyProperties
import org.velreren.android.pingback.Pingback
import passport.module.UserSessionManager
import pingback.core.GlobalParams
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

/**
 * 埋点信息
 */
object PingbackReporter {

    /**
     * 会话开始时间
     */
    @JvmField
    var sessionStart = 0L

    /**
     * 序号
     */
    @JvmField
    var sequence: Long = 1

    /**
     * 上次获取到设备信息的时间
     */
    private var lastFetchTime: Long = 0L

    /**
     * 设备id
     */
    private var dfp: String = ""

    /**
     * imei
     */
    private var imei: String = ""

    /**
     * iqid
     */
    private var iqid: String = ""

    /**
     * 是否已初始化
     */
    @JvmField
    var initialized = false

    /**
     * 发送页面埋点
     */
    fun sendPage(rpage: String,
                 t: String = "22",
                 extra1: String = "",
                 extra2: String = "",
                 extra3: String = "",
                 extra4: String = "",
                 extra5: String = "",
                 extra6: String = "",
                 extra7: String = "",
                 extra8: String = "") {
        // The extras map by position to block, r, aid, ce, hu, s2, s3 and s4; extras left unset
        // are still sent as empty strings.
        val params = buildParams()
        params["t"] = t
        params["rpage"] = rpage
        params["block"] = extra1
        params["r"] = extra2
        params["aid"] = extra3
        params["ce"] = extra4
        params["hu"] = extra5
        params["s2"] = extra6
        params["s3"] = extra7
        params["s4"] = extra8

        // sendPingback calls buildParams again, so the network lookup and the device-id retry each
        // run twice per page event.
        sendPingback(params, "https://stats.example/act")
    }

    /**
     * 初始化埋点参数
     */
    fun collectDeviceInfo(application: Application) {
        // In the shown code, keys such as v, u, mac_address, de, mkey and sid are written only
        // here, while buildParams refills only dfp, imei, iqid and pu.
        GlobalParams.putParam("p1", "PLATFORM_ID_PLACEHOLDER")
        //  App版本号
        val app = application.packageManager.getPackageInfo(application.packageName, 0)
        GlobalParams.putParam("v", app.versionName)
        // 用户id
        GlobalParams.putParam("u", DeviceIdManager.getDeviceId(application))
        // The same device id is sent under both u and biqid.
        GlobalParams.putParam("biqid", DeviceIdManager.getDeviceId(application))
        GlobalParams.putParam("android_id", PrivacyApi.getAndroidId(application))
        var macAddress = ""
        // The MAC source depends on the API level. Below M, the Wi-Fi MAC is upper-cased. From M
        // up to N, getMac is given the empty string. From N on, wlan0 is tried, then eth0. An
        // empty result is still stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = PrivacyApi.getPhWifiMac(application)
            if (!TextUtils.isEmpty(macAddress)) {
                macAddress = macAddress.toUpperCase(Locale.ENGLISH)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = PrivacyApi.getMac(AppHolder.getApplication(), macAddress)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            macAddress = PrivacyApi.getPhMac(AppHolder.getApplication(), "wlan0")
            // wlan0 取不到时再取 eth0
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = PrivacyApi.getPhMac(AppHolder.getApplication(), "eth0")
            }
        }
        GlobalParams.putParam("mac_address", macAddress)
        // These are kept in fields as well as in GlobalParams, so buildParams can see which ones
        // are empty and retry them.
        dfp = UserSessionManager.getFingerprint().orEmpty()
        imei = PrivacyApi.getImei(application).orEmpty()
        iqid = DeviceIdManager.getIqid(application).orEmpty()
        GlobalParams.putParam("dfp", dfp)

        GlobalParams.putParam("imei", imei)

        GlobalParams.putParam("iqid", iqid)

        var page = ReportConstants.currentPage ?: ""
        if (TextUtils.isEmpty(page)) {
            // When currentPage is empty, rnd lies between 100000000000 and 999999999999. The token
            // is base-36 of rnd plus the current millis, followed by base-36 of rnd, and it is
            // stored back so later calls reuse it.
            val rnd = (Math.random() * 899999999999 + 100000000000).toLong()
            val millis = System.currentTimeMillis()
            page = java.lang.Long.toString(rnd + millis, 36).plus(java.lang.Long.toString(rnd, 36))
            page = page.toLowerCase()
            ReportConstants.currentPage = page
        }
        GlobalParams.putParam("de", page)

        val mkey = QyProperties.getExportKey(AppHolder.getApplication())
        GlobalParams.putParam("mkey", mkey)

        // The model key carries Build.BRAND, and osv carries the OS release string.
        var info = Build.BRAND
        GlobalParams.putParam("model", info)

        info = Build.VERSION.RELEASE
        GlobalParams.putParam("osv", info)

        // sid is the hex MD5 of the current millis followed by the IMEI. BigInteger drops leading
        // zero digits, so sid can be shorter than 32 characters. If MD5 is unavailable, the raw
        // concatenation is sent instead.
        var sid = System.currentTimeMillis().toString() + PrivacyApi.getImei(application)
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.reset()
            digest.update(sid.toByteArray())
            val byteArray = digest.digest()

            sid = BigInteger(1, byteArray).toString(16)
        } catch (exception: Exception) {
        }

        GlobalParams.putParam("sid", sid)
    }

    fun sendPingback(params: Map<String, String>, uri: String?) {
        val pingback = Pingback.obtain(0)

        // Each event waits 3000 ms before sending, and the URL is changed only when uri is
        // non-empty.
        pingback.setDelay(3000L)

        uri?.also {
            if (!TextUtils.isEmpty(it)) {
                pingback.url = it
            }
        }

        // Fresh buildParams values are added first and the caller's params after them.
        pingback.addParams(buildParams())
        pingback.addParams(params)
        // sent by POST, guaranteed (retried), without the manager's default params
        pingback.method = 1
        pingback.setGuaranteed(true)
        pingback.addDefaultParams = false

        // If no manager is registered under this name, the event is dropped without any error.
        PingbackManagerFactory.findManager("BeatsHome")?.send(pingback)
    }

    /**
     * 构造埋点参数
     */
    fun buildParams(): HashMap<String, String> {
        // Returns a new map that holds only ntwk. The rest is side effects on GlobalParams, and pu
        // is refreshed on every call.
        val params = HashMap<String, String>()

        // 网络类型(当前网络状态)
        params["ntwk"] = NetworkUtils.getNetworkType().toString()
        GlobalParams.putParam("pu", PassportUtils.getPassportData103().orEmpty())
        // Device ids are fetched again only while one of them is empty, and only when more than
        // 5000 ms have passed since lastFetchTime. Because lastFetchTime starts at 0, the first
        // such call fetches at once.
        if (TextUtils.isEmpty(dfp) || TextUtils.isEmpty(imei) || TextUtils.isEmpty(iqid)) {
            val timeMillis = System.currentTimeMillis()
            // 距上次获取超过5秒才重新获取缺失的设备信息
            if (timeMillis - lastFetchTime > 5000) {
                if (TextUtils.isEmpty(dfp)) {
                    dfp = UserSessionManager.getFingerprint().orEmpty()
                    GlobalParams.putParam("dfp", dfp)
                }
                if (TextUtils.isEmpty(imei)) {
                    imei = PrivacyApi.getImei(AppHolder.getApplication()).orEmpty()
                    GlobalParams.putParam("imei", imei)
                }
                if (TextUtils.isEmpty(iqid)) {
                    iqid = DeviceIdManager.getIqid(AppHolder.getApplication()).orEmpty()
                    GlobalParams.putParam("iqid", iqid)
                }
            }
            // The timestamp moves on every call that finds a missing value, even inside the
            // window. So with calls at 0 s, 3 s, 6 s and 9 s, only the 0 s call fetches.
            lastFetchTime = timeMillis
        }
        return params
    }
}
