/*
 * Static helpers that report common cashier events: back click, timing, load failure and pay
 * result. Each helper sends two records: one built through GpayPingback with keys such as bzid,
 * mcnt and rtime, and one from CashierPingbackFactory with keys such as pay_biz, stat, tm and
 * err_msg. The type code t is 20 for the back click, 30 for timing and 22 for load failure and pay
 * result. getRpage gives the "pay_" page name that the factory also uses.
 */
package cashier.tracking;

import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import app.common.text.util.BundleFactory;

/*========== Cashier Common ==========*/
public class CashierPingback {

    /**
     * commonCashier copies this value when CashierPingbackFactory initializes, so a later
     * assignment changes getRpage but not that shared factory.
     */
    public static String pageName = "common_cashier";

    public static void sendBackClick(String bzid) {
        PingbackBuilder pb = GpayPingback.newActPingback();
        GpayPingback.putCommonKeys(pb, "t", "20", "rpage");
        pb.put("bstp", "55_1_2");
        pb.put("rseat", "back");
        GpayPingback.putPairs(pb, "block", "back", "bzid", bzid);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.commonCashier;
        // Second record: empty ptype, the same bzid, and "back" as both block and seat.
        cpf.buildPayPingback("", bzid, "back", "back", "", "", "").send();
    }

    public static void sendTimeReport(String rtime, String bzid) {
        PingbackBuilder pb = GpayPingback.newActPingback();
        GpayPingback.putCommonKeys(pb, "t", "30", "rpage");
        pb.put("bstp", "55_1_2");
        GpayPingback.putPairs(pb, "rtime", rtime, "bzid", bzid);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.commonCashier;
        cpf.buildTimePingback(rtime, bzid, "").send();
    }

    public static void sendLoadFailed() {
        PingbackBuilder pb = GpayPingback.createPingback("t", "22", "rpage", "common_cashier_loadfail");
        pb.put("bstp", "55_1_2");
        String mcnt = "common_cashier_loads_failed";
        pb.put("mcnt", mcnt);
        pb.sendMsg();

        // A fresh factory gives rpage "pay_common_cashier_loadfail", and the fixed mcnt text goes
        // into its err_msg.
        CashierPingbackFactory cpf = new CashierPingbackFactory("common_cashier_loadfail");
        cpf.buildResultPingback("", "", "", mcnt, "").send();
    }

    public static void sendPayResult(String ptype, String bzid, String s2, String s3, String s4, String stat, String p_paytypelist) {
        PingbackBuilder pb = GpayPingback.newActPingback();
        GpayPingback.putCommonKeys(pb, "t", "22", "rpage");
        pb.put("bstp", "55_1_2");
        pb.put("bzid", bzid);
        pb.put("pay_type", ptype);
        pb.put("s2", s2);
        pb.put("s3", s3);
        pb.put("s4", s4);
        GpayPingback.putPairs(pb, "mcnt", stat, "p_paytypelist", p_paytypelist);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.commonCashier;
        // The factory record gets s2 to s4 added after building, but stat is sent only as mcnt in
        // the first record.
        PingbackBuilder rb = cpf.buildResultPingback(ptype, bzid, "", "", p_paytypelist);
        rb.put("s2", s2);
        rb.put("s3", s3);
        rb.put("s4", s4);
        rb.send();
    }

    public static String getRpage() {
        // Gives "pay_" plus pageName, e.g. "pay_common_cashier".
        return BundleFactory.newStringBuilder("pay_").append(CashierPingback.pageName).toString();
    }
}
