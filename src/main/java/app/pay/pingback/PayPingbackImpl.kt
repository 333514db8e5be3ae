/*
 * Supplies the pay library's pingback interface with its values: fixed strings, IDs from QyContext
 * and DeviceIdManager, and the device brand. getDe creates a random session string in
 * ReportConstants.currentPage when that field is empty and keeps it there. Later calls, and any
 * other code reading that field, get the same string until something clears it.
 */
package app.pay.pingback

import android.os.Build
import android.text.TextUtils
import app.core.AppHolder
import app.deviceid.DeviceIdManager
import app.display.stats.ReportConstants
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface
import org.velreren.context.QyContext

class PayPingbackImpl : IQYPayPingbackInterface {
    override fun getP1(): String {
        return "2_22_116"
    }

    override fun getKey(): String {
        return "BeatsHome"
    }

    override fun getIqid(): String {
        return QyContext.getQiyiId(AppHolder.application)
    }

    override fun getQiyiIdV2(): String {
        return QyContext.m(AppHolder.application)
    }

    override fun getBIqid(): String {
        return DeviceIdManager.getDeviceId(AppHolder.application)
    }

    override fun getMode(): String {
        return Build.BRAND
    }

    override fun getDe(): String {
        // Null or empty both trigger generation; a value already set elsewhere is returned as is.
        if (TextUtils.isEmpty(ReportConstants.currentPage)) {
            val def = 100000000000L
            // 100000000000 ~ 999999999999
            val d = Math.random() * 899999999999L + def
            val prefix: Long = d.toLong()
            val systemTime = System.currentTimeMillis()
            // 转为36进制字符串
            val sidBase32 = prefix.toString(36)
            val timeBase32 = (prefix + systemTime).toString(36)
            // The result is the base-36 form of the time-shifted number followed by the base-36
            // form of the random prefix.
            val rnd32 = timeBase32 + sidBase32
            ReportConstants.currentPage = rnd32.lowercase()
        }
        // Falls back to an empty string if another thread cleared the field after the check.
        return ReportConstants.currentPage ?: ""
    }

    override fun getHu(): String {
        return ""
    }
}
