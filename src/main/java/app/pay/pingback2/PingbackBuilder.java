/*
 * Collects pingback fields in insertion order and sends them in one of two ways. send passes them
 * to the pingback manager. sendMsg adds common device and user fields and POSTs a "msg" parameter
 * holding a JSON array with one object of all the fields. Every field goes through put, where the
 * first value for a key wins and blank values become "".
 */
package app.pay.pingback2;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.pingback.Pingback;

import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import passport.keys.PageKeys;
import app.message.delivery.PingbackManager;

public class PingbackBuilder {

	public String requestTag;
	public Map<String, String> params;

	public PingbackBuilder() {
		params = new LinkedHashMap<String, String>();
		requestTag = "";
	}

	public PingbackBuilder(String tag) {
		params = new LinkedHashMap<String, String>();
		requestTag = tag;
	}

	public PingbackBuilder put(String key, String value) {
		// A key already present keeps its first value, so later puts cannot override it:
		// put("a","1") then put("a","2") leaves "1".
		if (!params.containsKey(key)) {
			if (AppUtils.isBlank(value))
				params.put(key, "");
			else
				params.put(key, value);
		}
		return this;
	}

	@SuppressWarnings({ "deprecation" })
	public void send() {

		Pingback pingback = PingbackManager.createPingback(params.get(""), "/act", params, true, PageKeys.pageParamNames, "");
    	pingback.enableRetry();
        pingback.send();

	}

	public void sendMsg() {

		put("", AppUtils.getP1());
		put("", PayBaseInfoUtils.getQiyiId());
		put("", !AppUtils.isBlank(PayBaseInfoUtils.getUid()) ? PayBaseInfoUtils.getUid() : "");
		put("", PayBaseInfoUtils.getClientVersion());
		put("", !AppUtils.isBlank(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "");
		put("", AppUtils.getDeviceId());
		put("", "");
		put("", AppUtils.getHuId());
		put("", "");
		put("mkey", AppUtils.getKey());
		put("stime", !AppUtils.isBlank(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "");
		put("mod", AppUtils.getMode());
		put("ua_model", !AppUtils.isBlank(Build.MODEL) ? Build.MODEL : "");
		put("", AppUtils.getIqid());
		put("biqid", AppUtils.getBIqid());
		put("", AppUtils.getQiyiIdV2());

		Request.Builder builder = new Request.Builder<>();
		// requestTag is used as the target URL for the POST.
		builder.url = requestTag;
		builder.responseClass = String.class;
		builder.method = Request.Method2.POST;

		try {
			JSONArray jsonMsgArray = new JSONArray();
			JSONObject msg_body = new JSONObject();
			// The body is serialized into a string before enqueue, so clearing params afterwards
			// does not change the queued request.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				msg_body.put(entry.getKey(), entry.getValue());
			}
			jsonMsgArray.put(msg_body);
			builder.param("msg", jsonMsgArray.toString());
		} catch (Exception e) {
			AppUtils.logError(e);
		}

		// Both callbacks ignore the outcome, so the caller learns nothing about delivery.
		builder.build().enqueue(new ResponseListener<String>() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailure(Exception ex) {
			}
		});

		// Clearing lets the builder be filled again; because put keeps first values, a reused
		// builder would otherwise resend the old ones.
		params.clear();
	}
}
