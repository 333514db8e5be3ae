/*
 * Reads the device id and the mobile network operator name, returning a fallback value instead of
 * throwing.
 */
package pay.support.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.pay.finance.init.DefaultInfoProvider;
import app.pay.info.PayBaseInfoUtils;
import fingerprint.check.BankCardLog;

import java.util.Objects;

/**
 * 收银台信息获取工具类
 */
public class DeviceInfo {

    /**
     * 获取DeviceId（AndroidId）
     *
     * @return deviceId
     */
    public static String getDeviceId(Context context) {
        // Returns "" when SdkInfoFacade has no provider or any exception occurs. That includes a
        // ClassCastException when the provider is not a DefaultInfoProvider. The context argument
        // is not used.
        String deviceId = "";
        try {
            if (SdkInfoFacade.provider != null) {
                Objects.requireNonNull((DefaultInfoProvider) SdkInfoFacade.provider);
                deviceId = PayBaseInfoUtils.getAndroidId();
            }
        } catch (Exception e) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取网络运营商名称，如：中国电信、中国联通、中国移动
     *
     * @param context 上下文
     * @return telephonyManager.getNetworkOperatorName()
     */
    public static String getOperatorName(Context context) {
        String operatorName = "unknown";
        try {
            // Without READ_PHONE_STATE, or without a TelephonyManager, the result is "unknown". An
            // empty or null operator name also becomes "unknown", and an exception is logged while
            // the current value is kept.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return operatorName;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return operatorName;
            }
            operatorName = telephonyManager.getNetworkOperatorName();
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = "unknown";
            }
        } catch (Exception e) {
            BankCardLog.logDebug("PayDeviceInfoUtil", e.getMessage());
        }
        return operatorName;
    }


}
