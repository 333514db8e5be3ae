/*
 * Sends page and click pingbacks through one shared PingbackSender whose before-send hook tags
 * every send with bstp 55_1_2. Callers may first stage extra parameters with put, then call a send
 * method. That method adds only its non-empty arguments and calls PingbackBase.send, which clears
 * everything staged.
 */
package app.pingback2;

import android.text.TextUtils;

public class PingbackHelper {

    public static PingbackSender client;

    static {
        client = PingbackSender.createDefault();
        client.listener = new PingbackSender.BeforeSendListener() {
            @Override
            public void onBeforeSend() {
                // Because it is added in the hook, bstp keeps any value that was staged earlier
                // through put.
                PingbackHelper.client.addParam("bstp", "55_1_2");
            }
        };
    }

    public static PingbackSender put(String key, String value) {
        return client.addParam(key, value);
    }

    /**
     * 发送pageparck参数，type页面参数，rpage上一参数，block上一块参数，rseat点击参数
     */
    public static void sendPagePingback(String type, String rpage, String block, String rseat, String mcnt) {
        // Empty arguments are left out rather than sent as empty strings, and a key staged earlier
        // through put keeps its earlier value.
        if (!TextUtils.isEmpty(type)) {
            client.addParam("t", type);
        }
        if (!TextUtils.isEmpty(rpage)) {
            client.addParam("rpage", rpage);
        }
        // The block argument is sent when it is non-empty.
        if (!TextUtils.isEmpty(block)) {
            client.addParam("block", block);
        }
        if (!TextUtils.isEmpty(rseat)) {
            client.addParam("rseat", rseat);
        }
        if (!TextUtils.isEmpty(mcnt)) {
            client.addParam("mcnt", mcnt);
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
