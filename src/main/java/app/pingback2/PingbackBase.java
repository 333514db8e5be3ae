/*
 * Builds and posts statistics pingbacks. Chained addParam calls collect parameters in an ordered
 * map. send then adds device, user and host fields, runs the sender's before-send hook, turns the
 * map into one JSON "msg" parameter and enqueues an asynchronous POST. addParam never overwrites a
 * key, so values a caller sets before send win over the common fields. The map is cleared after
 * each send, so each instance builds one pingback at a time.
 */
package app.pingback2;

import android.os.Build;
import android.text.TextUtils;

import net.jalvovia.ResponseListener;
import net.jalvovia.Request.Method;
import app.pay.net.http.request.RequestBuilder;
import fingerprint.check.BankCardLog;
import pay.support.util.PingbackInfo;
import pay.support.util.SdkInfoFacade;
import sdk.host.info.HostInfo;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PingbackBase<T extends PingbackBase> {

    public String url;

    /**
     * Insertion-ordered, so the JSON fields follow the order in which they were added; emptied at
     * the end of every send.
     */
    public Map<String, String> params;

    /**
     * Shared by every instance; it only logs the outcome, so callers are not told whether delivery
     * succeeded.
     */
    public static ResponseListener<String> sendCallback = new ResponseListener<String>() {
        @Override
        public void onSuccess(String response) {
            BankCardLog.logInfo("PayBasePingBack", "send pingback success");
        }

        @Override
        public void onFailure(Exception exception) {
            BankCardLog.logInfo("PayBasePingBack", "onErrorResponse: " + exception);
        }
    };

    public PingbackBase(String url) {
        this.url = url;
        this.params = new LinkedHashMap<>();
    }

    /**
     * 发送 POST 请求，读取 pay 的接口前都要先确定接口已经注册
     */
    public void send() {
        // send works only when this is a PingbackSender; on any other subclass this cast throws
        // ClassCastException.
        PingbackSender sender = (PingbackSender) this;
        // Each timestamp makes its own currentTimeMillis call, so rn and the later stime can
        // differ by a few milliseconds.
        sender.addParam("p1", PingbackInfo.getP1()).
                addParam("u", SdkInfoFacade.getQiyiId()).
                addParam("pu", !TextUtils.isEmpty(SdkInfoFacade.getUid()) ? SdkInfoFacade.getUid() : "").
                addParam("v", SdkInfoFacade.getVersion()).
                addParam("rn", !TextUtils.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "");

        // Each host field is read only after ensureProvider; if the provider is still null, the
        // failure is logged and the field is sent as an empty string.
        PingbackInfo.ensureProvider();
        String de;
        if (PingbackInfo.provider != null) {
            de = HostInfo.getDe();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getDe failed");
            de = "";
        }
        sender.addParam("de", de).
                addParam("pru", "NA");

        PingbackInfo.ensureProvider();
        String hu;
        if (PingbackInfo.provider != null) {
            hu = HostInfo.getHu();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getHu failed");
            hu = "";
        }
        sender.addParam("hu", hu);

        PingbackInfo.ensureProvider();
        String mkey;
        if (PingbackInfo.provider != null) {
            mkey = HostInfo.getKey();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getKey failed");
            mkey = "";
        }
        sender.addParam("mkey", mkey).
                addParam("stime", !TextUtils.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "");

        PingbackInfo.ensureProvider();
        String mod;
        if (PingbackInfo.provider != null) {
            mod = HostInfo.getMode();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getMode failed");
            mod = "";
        }
        sender.addParam("mod", mod).
                addParam("ua_model", !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL : "");

        PingbackInfo.ensureProvider();
        String qyidv2;
        if (PingbackInfo.provider != null) {
            qyidv2 = HostInfo.getQiyiIdV2();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getQiyiIdV2 failed");
            qyidv2 = "";
        }
        sender.addParam("qyidv2", qyidv2).
                addParam("osv", String.valueOf(android.os.Build.VERSION.SDK_INT));

        PingbackInfo.ensureProvider();
        String biqid;
        if (PingbackInfo.provider != null) {
            biqid = HostInfo.getBiqid();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getbiqid failed");
            biqid = "";
        }
        sender.addParam("biqid", biqid);

        PingbackInfo.ensureProvider();
        String iqid = "";
        if (PingbackInfo.provider != null) {
            iqid = HostInfo.getIqid();
        } else {
            BankCardLog.logError("PayPingbackInfoUtils", "getiqid failed");
        }
        sender.addParam("iqid", iqid);

        // The hook runs after the common fields and before the JSON is built, so anything it adds
        // is sent, unless that key is already present.
        PingbackSender.BeforeSendListener beforeSendListener = sender.listener;
        if (beforeSendListener != null) {
            beforeSendListener.onBeforeSend();
        }

        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.url = url;
        builder.retryDelay = 0;
        builder.method = Method.POST;
        builder.responseClass = String.class;

        //将map加入到json中交由request统一提交
        try {
            // Values are URL-encoded inside the JSON, so "a b" becomes "a+b", and the single
            // object is wrapped in a one-element array, giving msg=[{"p1":...,"u":...}].
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for (Iterator<Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                Entry<String, String> next = iterator.next();
                jsonObject.put(next.getKey(), URLEncoder.encode(next.getValue()));
            }
            jsonArray.put(jsonObject);
            builder.param("msg", jsonArray.toString());
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            BankCardLog.logInfo("PayBasePingBack", "post to json error");
        }

        builder.build().enqueue(sendCallback);
        // Clearing after enqueue does not affect this request, whose data is already in the msg
        // string; the next pingback starts from an empty map.
        params.clear();
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, String value) {
        // The first value for a key wins and later calls for it are ignored; null or empty values
        // are stored as "", and the unchecked cast returns this for chaining.
        if (!params.containsKey(key)) {
            if (TextUtils.isEmpty(value)) {
                params.put(key, "");
            } else {
                params.put(key, value);
            }
        }
        return (T) this;
    }
}
