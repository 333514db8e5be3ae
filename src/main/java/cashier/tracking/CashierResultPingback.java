/*
 * Reports common cashier result page events: back, finish and error. Each event is sent twice,
 * once with rpage "common_cashier_result" through GpayPingback and once through the shared factory
 * as "pay_common_cashier_result". Back and finish use t 20, and error uses t 22.
 */
package cashier.tracking;

import app.pay.pingback2.PingbackBuilder;
import app.pay.pingback2.GpayPingback;

/*========== Cashier Common ==========*/
public class CashierResultPingback {

    public static void sendBackResult(String bzid, String ptype) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "20", "rpage", "common_cashier_result");
        pb.put("bstp", "55_1_2");
        pb.put("rseat", "back");
        GpayPingback.putPairs(pb, "bzid", bzid, "pay_type", ptype);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.commonCashierResult;
        // Block is empty and seat is "back"; ptype and bzid keep the same values in both records.
        cpf.buildPayPingback(ptype, bzid, "", "back", "", "", "").send();
    }

    public static void sendFinishResult(String status, String bzid, String ptype, String block) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "20", "rpage", "common_cashier_result");
        pb.put("bstp", "55_1_2");
        pb.put("rseat", "finish");
        // status goes into mcnt here and into stat in the factory record.
        pb.put("mcnt", status);
        pb.put("block", block);
        GpayPingback.putPairs(pb, "bzid", bzid, "pay_type", ptype);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.commonCashierResult;
        cpf.buildPayPingback(ptype, bzid, block, "finish", "", status, "").send();
    }

    public static void sendErrorResult(String bzid, String status, String ptype) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "22", "rpage", "common_cashier_result");
        pb.put("bstp", "55_1_2");
        pb.put("bzid", bzid);
        GpayPingback.putPairs(pb, "mcnt", status, "pay_type", ptype);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.commonCashierResult;
        // status goes into stat, and err_msg stays empty.
        cpf.buildResultPingback(ptype, bzid, status, "", "").send();
    }
}
