/*
 * A second shared PingbackSender, apart from PingbackHelper's, sends duration and click pingbacks,
 * and its hook tags each send with bstp 55_3_1. The two clients keep separate parameter maps, so a
 * value staged with one helper's put never reaches the other's send.
 */
package app.pingback2;

import android.text.TextUtils;

public class TimedPingbackHelper {

    public static PingbackSender client;

    static {
        client = PingbackSender.createDefault();
        client.listener = new PingbackSender.BeforeSendListener() {
            @Override
            public void onBeforeSend() {
                TimedPingbackHelper.client.addParam("bstp", "55_3_1");
            }
        };
    }

    public static PingbackSender put(String key, String value) {
        return client.addParam(key, value);
    }

    public static void sendTimedPingback(String type, String rpage, long time) {
        if (!TextUtils.isEmpty(type)) {
            client.addParam("t", type);
        }
        if (!TextUtils.isEmpty(rpage)) {
            client.addParam("rpage", rpage);
        }
        // Long.toString never returns an empty string, so rtime is added unless it was already
        // staged; a time of 1500 sends rtime "1500".
        String rtime = Long.toString(time);
        if (!TextUtils.isEmpty(rtime)) {
            client.addParam("rtime", Long.toString(time));
        }
        client.send();
    }

    public static void sendClickPingback(String type, String rpage, String block, String rseat) {
        if (!TextUtils.isEmpty(type)) {
            client.addParam("t", type);
        }
        if (!TextUtils.isEmpty(rpage)) {
            client.addParam("rpage", rpage);
        }
        if (!TextUtils.isEmpty(block)) {
            client.addParam("block", block);
        }
        if (!TextUtils.isEmpty(rseat)) {
            client.addParam("rseat", rseat);
        }
        client.send();
    }

}
