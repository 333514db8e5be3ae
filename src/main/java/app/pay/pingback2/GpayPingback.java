/*
 * Builds reporting pingbacks for the payment flow. sendGpayPingback gathers device, network and
 * payment-step fields into a builder, and each call appends one line to the static lastLog, which
 * all callers share. The other helpers wrap newActPingback: they create a builder with two pairs,
 * add pairs to an existing builder, or add pairs and send. They rely on the builder keeping the
 * first value a key receives.
 */
package app.pay.pingback2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.iqiyi.basepay.api.QYPayManager;

import java.util.Date;

import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;

/**
 * 埋点类
 *
 */
public class GpayPingback {

	/**
	 * Process-wide text log that grows by one line with each sendGpayPingback call; nothing here
	 * trims it.
	 */
	public static String lastLog = "";

	/**
	 * Each call returns a fresh builder, so pairs from one act pingback never carry over into
	 * another.
	 */
	public static PingbackBuilder newActPingback() {
		PingbackBuilder builder = new PingbackBuilder("http://msg.pay.example/v5/alt/act?");
		return builder;
	}

	public static void sendGpayEvent(String cash, String partner, String fail, String reqt) {
		// Only cash, partner, fail and reqt carry data; every other field is passed blank, which
		// the builder stores as an empty value.
		sendGpayPingback("", cash, partner, "", "", "", fail, reqt, "");
	}

	public static void sendGpayPingback(String step, String cash, String partner, String response_code, String pay_type,
	                                     String appid, String fail, String reqt, String uflag) {

		PingbackBuilder builder = new PingbackBuilder("http://msg.pay.example/v5/mbd/gpay?");
		builder.put("", AppUtils.getP1());
		builder.put("", AppUtils.getQiyiIdV2());
		builder.put("", !AppUtils.isBlank(PayBaseInfoUtils.getUid()) ? PayBaseInfoUtils.getUid() : "");
		builder.put("", Build.VERSION.RELEASE);
		builder.put("", PayBaseInfoUtils.getClientVersion());
		builder.put("mkey", AppUtils.getKey());
		builder.put("mod", AppUtils.getMode());
		String netWork = null;
		try {
			// Any failure in reaching the connectivity service, such as a missing context, is
			// swallowed and leaves the network type null, which put stores as an empty value.
			ConnectivityManager cm = (ConnectivityManager) QYPayManager.getInstance().mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			netWork = info != null && info.isAvailable() ? info.getTypeName() : null;
		} catch (Exception e) {

		}
		builder.put("net_work", netWork);
		builder.put("", AppUtils.getQiyiIdV2());
		builder.put("ua_model", Build.MODEL);
		builder.put("", "4.5.5");
		builder.put("step", step);
		builder.put("cash", cash);
		builder.put("partner", partner);
		builder.put("response_code", response_code);
		builder.put("pay", pay_type);
		builder.put("appid", appid);
		builder.put("fail", fail);
		builder.put("reqt", reqt);
		builder.put("uflag", uflag);

		// Turns a null lastLog into "", so the appends below do not begin with the text "null".
		if (AppUtils.isBlank(lastLog)) {
			lastLog = "";
		}

		// keeps a running local log of every step
		String tm = new Date().toString().trim();
		// Each call adds a line such as "<date>;step=1;cash=600;type=wx;fail=" followed by a
		// newline; any null argument appears as the text "null".
		StringBuilder log = new StringBuilder();
		log.append(lastLog).append(tm).append(";step=").append(step);
		log.append(";cash=").append(cash).append(";type=").append(pay_type);
		log.append(";fail=").append(fail).append("\n");

		lastLog = log.toString();
	}

	// ---- act pingback helpers that R8 outlined from the cashier pages (formerly in BundleFactory) ----

    /**
     * A new act pingback holding the two pairs.
     */
    public static PingbackBuilder createPingback(String k1, String v1, String k2, String v2) {
        // Because the builder keeps the first value for a key, a k2 equal to k1 is ignored and v1
        // is the value sent.
        return newActPingback().put(k1, v1).put(k2, v2);
    }

    public static PingbackBuilder newPingback(String k1, String v1, String k2, String v2) {
        return createPingback(k1, v1, k2, v2);
    }

    public static PingbackBuilder createPingbackBuilder(String k1, String v1, String k2, String v2) {
        return createPingback(k1, v1, k2, v2);
    }

    public static PingbackBuilder newCashierClick(String k1, String v1, String k2, String v2) {
        return createPingback(k1, v1, k2, v2);
    }

    /**
     * Puts the pair and the page key; the page key has no value of its own here, so it goes out
     * empty (a builder keeps the first value a key gets).
     */
    public static PingbackBuilder putCommonKeys(PingbackBuilder builder, String k1, String v1, String pageKey) {
        return builder.put(k1, v1).put(pageKey, "");
    }

    public static PingbackBuilder putPageParams(PingbackBuilder builder, String k1, String v1, String pageKey) {
        // Delegates to putCommonKeys, so if the builder already holds pageKey, its earlier value
        // stays; otherwise pageKey is sent empty.
        return putCommonKeys(builder, k1, v1, pageKey);
    }

    public static PingbackBuilder putTypeParams(PingbackBuilder builder, String k1, String v1, String pageKey) {
        return putCommonKeys(builder, k1, v1, pageKey);
    }

    public static PingbackBuilder appendPingbackParams(PingbackBuilder builder, String k1, String v1, String pageKey) {
        return putCommonKeys(builder, k1, v1, pageKey);
    }

    /**
     * Puts both pairs.
     */
    public static PingbackBuilder putPairs(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        // A pair whose key the builder already holds is ignored; the same builder is returned so
        // calls can be chained.
        return builder.put(k1, v1).put(k2, v2);
    }

    public static PingbackBuilder putParams(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        return putPairs(builder, k1, v1, k2, v2);
    }

    public static PingbackBuilder appendPingbackPairs(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        return putPairs(builder, k1, v1, k2, v2);
    }

    /**
     * Puts both pairs and sends the pingback.
     */
    public static void putParamsAndSend(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        // send does not clear the builder, so sending the same builder again repeats every field.
        putPairs(builder, k1, v1, k2, v2).send();
    }

    public static void addAndSend(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        putParamsAndSend(builder, k1, v1, k2, v2);
    }

    public static void sendWithParams(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        putParamsAndSend(builder, k1, v1, k2, v2);
    }

    public static void putSeatParams(PingbackBuilder builder, String k1, String v1, String k2, String v2) {
        putParamsAndSend(builder, k1, v1, k2, v2);
    }
}
