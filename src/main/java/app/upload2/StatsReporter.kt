/*
 * Turns one upload attempt's FileStatistic into a compact key-value record and sends it from a new
 * thread through StatisticsTask. reportError and reportTip build a FileStatistic with a fixed
 * state and pass it to reportSafely. reportSafely adds error text and speed only for certain
 * states, and optional fields only when they are non-null. buildCommonParams separately assembles
 * device and environment fields in insertion order.
 */
package app.upload2

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import app.common.net.NetworkUtils
import app.upload.env.EnvironmentInfo
import app.upload.model.FileStatistic
import upload.interceptor.RequestIdInterceptor
import java.util.Random

object StatsReporter {
    /**
     * Shared generator, used only to give every common-parameter map a fresh "rn" value.
     */
    private val random = Random()

    /**
     * Any exception from building the map or starting the thread is caught and logged here, so
     * reporting never fails the caller.
     */
    fun reportSafely(bsn: String, stat: FileStatistic) = try {
        val request = mutableMapOf<String, Any>(
            "t" to 131,
            "s" to stat.state,
            "ft" to stat.fileType,// 文件类型
            "sz" to stat.size, // 文件大小
            "tm" to stat.duration,// 上传耗时
            "ot" to stat.ossType,
            "ut" to stat.uploadType,
            "bsn" to bsn,
        )
        when (stat.state) {
            // States 2, 4 and 6 always carry an "err" key; a null or blank message is stored as an
            // empty string rather than omitted.
            2, 4, 6 -> request["err"] = stat.errorMessage?.takeIf { it.isNotBlank() } ?: ""
        }
        when (stat.state) {
            // Only states 1 to 4 carry speed, so reportError's state 6 and reportTip's state 5
            // never send "spd".
            1, 4, 3, 2 -> request["spd"] = stat.speed
        }
        stat.fileId?.let { request["fid"] = it }
        stat.targetIp?.let { request["tip"] = it }
        stat.parallel?.let { request["pl"] = it.toInt() }
        // Every report starts its own thread, and nothing here bounds how many run at once.
        Thread(StatisticsTask(request, bsn)).start()
    } catch (e: Throwable) {
        // Only the message is logged, not the stack trace; a null message logs as an empty string.
        Log.w("runSafe", e.localizedMessage ?: "")
    }

    /**
     * State 6 makes reportSafely add an "err" entry and skip "spd".
     */
    fun reportError(bsn: String, uploadType: Int, ossType: Int, size: Long, fileType: Int, duration: Long, msg: String?) =
        reportSafely(bsn, FileStatistic(6, uploadType, ossType, fileType, size, duration, 0, null, null, msg, null))

    /**
     * State 5 gets neither "err" nor "spd"; fileId and targetIp are added only when non-null.
     */
    fun reportTip(bsn: String, uploadType: Int, ossType: Int, size: Long, fileType: Int, duration: Long, fileId: String?, targetIp: String?) =
        reportSafely(bsn, FileStatistic(5, uploadType, ossType, fileType, size, duration, 0, fileId, null, null, targetIp))

    // 公共上报参数
    fun buildCommonParams(reporter: StatsReporter, bsn: String): MutableMap<String, Any> = linkedMapOf(
        "u" to (EnvironmentInfo.deviceId ?: ""),
        "pu" to (EnvironmentInfo.getModuleSpec(bsn) ?: ""),
        "rn" to random.nextLong(),
        "p1" to (EnvironmentInfo.p1 ?: ""),
        "v" to "4.2.5",
        "de" to RequestIdInterceptor.nonce.value,
        "net" to EnvironmentInfo.appContext!!.let { NetworkUtils.networkType(it) },
        "wifi_mac" to EnvironmentInfo.appContext!!.let { context ->
            try { ((context
                .applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                .connectionInfo ).bssid }catch (ignore:Exception){""}?:""
        },
        "ua_model" to (EnvironmentInfo.deviceModel ?: ""),
        "brand" to Build.BRAND,
        "os" to "android${Build.VERSION.SDK_INT}",
        "dfp" to (EnvironmentInfo.fingerprint ?: ""),
        "mkey" to (EnvironmentInfo.channelKey ?: ""),
        "commit" to "d8b2692"
    )
}
