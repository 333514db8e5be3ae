/*
 * Gives the pay code one static entry point to host-app facts such as IDs, client version,
 * country, night mode and web navigation. Each method reads the base interface from the
 * QYPayManager singleton and forwards to it when it is set. When it is null, strings fall back to
 * an empty string, booleans to false, the country to "CN", and toWebview does nothing but log. The
 * public nightModeEnabled flag is shared state: it gates isAppNightMode and is set back to true by
 * BaseActivity.finish.
 */
package app.pay.info;

import android.content.Context;

import com.iqiyi.basepay.api.QYPayManager;

import app.pay.model.BizInfo;
import app.imageloader.Logger;
import app.util2.AppUtils;

public class PayBaseInfoUtils {

    /**
     * Any caller can switch night mode off app-wide; while this is false, isAppNightMode returns
     * false without asking the host, and it stays false until something sets it back, such as
     * BaseActivity.finish.
     */
    public static boolean nightModeEnabled = true;

    /**
     * Unlike most getters here, this one logs an error when the host interface is missing before
     * returning false.
     */
    public static boolean  isGoogleChannel(){
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().isGoogleChannel();
        }
        Logger.error("PayBaseInfoUtils","isGoogleChannel failed");
        return false;
    }
    /**
     * Navigation is handed entirely to the host with the caller's context and BizInfo; with no
     * host interface the request is dropped and only an error is logged.
     */
    public static void toWebview(Context mContext, BizInfo bizInfo){
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            QYPayManager.getInstance().getIQYPayBaseInterface().toWebview(mContext,bizInfo);
        }
        else{
            Logger.error("PayBaseInfoUtils","toWebview failed");
        }
    }
    /**
     * This and the string getters below return an empty string, not null, without a host interface
     * and log nothing; whatever the host returns, including null, is passed through unchanged.
     */
    public static String getAgentType() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getAgentType();
        }
        return "";
    }

    public static String getAndroidId() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getAndroidId();
        }
        return "";
    }


    public static String getClientCode() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getClientCode();
        }
        return "";
    }


    public static String getClientVersion() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getClientVersion();
        }
        return "";
    }

    /**
     * Falls back to "CN" in two cases: no host interface, or a host value that AppUtils.isBlank
     * rejects; a host answer of "" becomes "CN", while "US" is returned as is.
     */
    public static String getCountry() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            String country = QYPayManager.getInstance().getIQYPayBaseInterface().getCountryEn();
            return AppUtils.isBlank(country) ? "CN" : country;
        }
        return "CN";
    }

    public static String getDfp() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getDfp();
        }
        return "";
    }


    public static String getPayPlatform() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getPayPlatform();
        }
        return "";
    }

    public static String getPtid() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getPtid();
        }
        return "";
    }


    public static String getQiyiId() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getQiyiId();
        }
        return "";
    }

    public static String getUid() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getUID();
        }
        return "";
    }

    public static String getUserAuthCookie() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getUserAuthCookie();
        }
        return "";
    }


    public static String getWeiXinAppId() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().getWeiXinAppId();
        }
        return "";
    }


    /**
     * Gives true only when nightModeEnabled is set and the host interface exists and reports night
     * mode; BaseFragment.showEmptyView uses this to pick the dark or light error animation.
     */
    public static boolean isAppNightMode(Context mContext) {
        if(nightModeEnabled){
            if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
                return QYPayManager.getInstance().getIQYPayBaseInterface().isAppNightMode(mContext);
            }
        }
        return false;
    }


    public static boolean isBigDevice() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().isBigDevice();
        }
        return false;
    }


    public static boolean isDebug() {
        if(QYPayManager.getInstance().getIQYPayBaseInterface() != null){
            return QYPayManager.getInstance().getIQYPayBaseInterface().isDebug();
        }
        return false;
    }

}
