/*
 * Sends payment tracking events through two channels: a shared PingbackSender created once in the
 * static block, and a new ActPingback built for each event. trackShow and trackClick set t to 21
 * or 22 on the shared sender and add rpage, block and v_fc only when they are non-empty. They then
 * send and repeat the event through trackPayment.
 */
package app.pay.track;

import android.text.TextUtils;

import app.pingback2.PingbackSender;
import app.pingback4.ActPingback;
import pay.support.util.PingbackInfo;
import pay.support.util.SdkInfoFacade;

public class PayTracker {

    /**
     * Created once, so every show and click event goes through this one instance and its
     * before-send listener.
     */
    public static PingbackSender tracker;

    static {
        tracker = PingbackSender.createDefault();
        // The listener adds bstp on each send, so trackShow and trackClick never set it
        // themselves.
        tracker.listener = new PingbackSender.BeforeSendListener() {
            @Override
            public void onBeforeSend() {
                tracker.addParam("bstp", "55_1_2");
            }
        };
    }

    /**
     * Builds a fresh ActPingback with fixed business fields and user identifiers. Unlike the
     * shared sender, it sets v_fc, block and rseat even when they are empty.
     */
    public static void trackPayment(String type, String rpage, String block, String rseat, String vfc) {
        ActPingback pingback = ActPingback.obtain();
        pingback.type = type;
        pingback.addParam("bstp", "55");
        pingback.addParam("v_fc", vfc);
        pingback.addParam("business", "55_1_2");
        pingback.addParam("bizd", "");
        pingback.addParam("u", SdkInfoFacade.getQiyiId());
        pingback.addParam("p1", PingbackInfo.getP1());
        pingback.addParam("v", SdkInfoFacade.getVersion());
        pingback.addParam("pay_type", "money_plus_pay");
        pingback.addParam("pu", SdkInfoFacade.getUid());
        pingback.rpage = rpage;
        pingback.block = block;
        pingback.rseat = rseat;
        pingback.send();
    }

    public static void trackShow(String rpage, String block, String vfc) {
        tracker.addParam("t", "21");
        if (!TextUtils.isEmpty(rpage)) {
            tracker.addParam("rpage", rpage);
        }
        if (!TextUtils.isEmpty(block)) {
            tracker.addParam("block", block);
        }
        if (!TextUtils.isEmpty(vfc)) {
            tracker.addParam("v_fc", vfc);
        }
        tracker.addParam("pay_type", "money_plus_pay");
        tracker.send();
        // The same event is sent a second time as an ActPingback with type 21 and an empty rseat.
        trackPayment("21", rpage, block, "", vfc);
    }

    public static void trackClick(String rpage, String vfc) {
        tracker.addParam("t", "22");
        if (!TextUtils.isEmpty(rpage)) {
            tracker.addParam("rpage", rpage);
        }
        if (!TextUtils.isEmpty(vfc)) {
            tracker.addParam("v_fc", vfc);
        }
        tracker.addParam("pay_type", "money_plus_pay");
        tracker.send();
        // A click passes an empty block and rseat to trackPayment.
        trackPayment("22", rpage, "", "", vfc);
    }
}
