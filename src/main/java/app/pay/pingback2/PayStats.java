/*
 * Reports payment quality-of-service data and manages a per-install id. sendPayPingback copies an
 * order's fields into one map and sends it twice as guaranteed, retrying QoS pingbacks; the second
 * send adds the package p1 value when there is one. getOrCreateDeviceId draws a new UUID on each
 * call, stores it in private preferences, and marks the returned copy when a value was already
 * stored.
 */
package app.pay.pingback2;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.basepay.api.QYPayManager;

import java.util.HashMap;
import java.util.UUID;

import org.velreren.android.pingback.Pingback;

import app.util2.AppUtils;
import app.imageloader.Logger;
import app.message.delivery.PingbackManager;

public class PayStats {

	public static void sendPayPingback(OrderInfo order) {
		// A null order sends nothing.
		if (order == null) {
			return;
		}

		// A HashMap holds one value per key, so a later put with a key already present replaces
		// the earlier value.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("", order.step);
		map.put("", order.tag);
		map.put("diy_cashier", order.cashier);
		map.put("", order.src);
		map.put("diy_failtype", order.failType);
		map.put("diy_failcode", order.failCode);
		map.put("", order.failDetail);
		map.put("diy_backtm", order.backTm);
		map.put("", order.bossPlat);
		map.put("diy_partner", order.partner);
		map.put("diy_quiet", order.quiet);
		map.put("diy_testmode", order.testMode);

		// diy_bossplat is sent as an empty value, not as the order's bossPlat field.
		map.put("diy_bossplat", "");
		map.put("", order.ext);

		map.put("diy_autorenew", order.autoRenew);
		map.put("diy_payname", order.payName);
		map.put("diy_paytype", order.payType);

		map.put("diy_appid", order.appId);
		map.put("", order.payExt);
		map.put("diy_tradeid", "");
		map.put("diy_oritradeid", "");
		map.put("diy_closed", order.closed);
		map.put("diy_getskutm", order.getSkuTm);
		map.put("diy_iscache", order.isCache);
		map.put("diy_waittm", order.waitTm);
		map.put("", order.dotTm);
		map.put("", order.dotDetail);
		map.put("diy_checktm", order.checkTm);

		map.put("diy_other", "");

		map.put("", "");
		map.put("", "4.5.5");

		Logger.info("qos pingback", "\ndiy_step:" + order.step + "\ndiy_tag:" + order.tag +
				"\ndiy_src:" + order.src + "\ndiy_cashier:" + order.cashier + "\ndiy_partner:" + order.partner +
				"\n\ndiy_failtype:" + order.failType + "\ndiy_failcode:" + order.failCode + "" + order.failDetail +
				"\ndiy_backtm:" + order.backTm + "" + order.bossPlat + "\ndiy_bossplat:" + "" + "\n\ndiy_autorenew:" + order.autoRenew +
				"\ndiy_payname:" + order.payName + "\ndiy_paytype:" + order.payType +
				"\ndiy_waittm:" + order.waitTm + "\ndiy_dotm:" + order.dotTm + "" + order.dotDetail + "\ndiy_checktm:" + order.checkTm);

		Pingback pingback1 = PingbackManager.createQosPingback("allpay", map, 0L);
		pingback1.enableRetry();
		pingback1.params.put("", "9");
		pingback1.setGuaranteed(true);
		pingback1.send();

		// second pingback reuses the same map with extra fields
		map.put("", "");
		// pkg_p1 is added only when P1 is non-blank.
		if (!AppUtils.isBlank(AppUtils.getP1())) {
			map.put("pkg_p1", AppUtils.getP1());
		}
		Pingback pingback2 = PingbackManager.createQosPingback("allpay", map, 0L);
		pingback2.enableRetry();
		pingback2.params.put("", "9");
		pingback2.setGuaranteed(true);
		pingback2.send();

	}

	public static String getOrCreateDeviceId() {
		// A new UUID is drawn on every call, so the id that is returned and stored changes each
		// time; no stored id is ever read back.
		String deviceId = UUID.randomUUID().toString();
		Context context = null != QYPayManager.getInstance().mContext ? QYPayManager.getInstance().mContext : QYPayManager.getInstance().mContext;
		boolean flag = false;
		if (null != context) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("pay_sharepref", Context.MODE_PRIVATE);
			// Only whether the key is present matters; the stored value itself is never read.
			flag = sharedPreferences.contains("");
		}
		// the returned id gets a suffix when one was stored before; the stored id never does
		String result = deviceId;
		if (flag) {
			// Example: with a value already stored and a new UUID "abc", the caller gets "abc_1"
			// while "abc" is written.
			result = deviceId + "_1";
		}
		context = null != QYPayManager.getInstance().mContext ? QYPayManager.getInstance().mContext : QYPayManager.getInstance().mContext;
		if (null != context) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("pay_sharepref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("", deviceId);
			// commit writes synchronously. Without a context, storage is skipped and the plain
			// UUID is returned.
			editor.commit();
		}

		return result;
	}
}
