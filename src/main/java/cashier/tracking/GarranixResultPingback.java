/*
 * Reports garranix result page events: back, finish and error. Each event is sent twice, with
 * rpage "garranix_cashier_result" through GpayPingback and through the shared
 * garranixCashierResult factory. Back and finish use t 20 and error uses t 22, and the partner is
 * sent as bzid or pay_biz.
 */
package cashier.tracking;

import app.pay.pingback2.PingbackBuilder;
import app.pay.pingback2.GpayPingback;

public class GarranixResultPingback {

    /*========== Garranix Cashier ==========*/

    //"奇豆结果页面返回按钮点击打点"
    public static void sendGarranixBackResult(String partner, String ptype) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "20", "rpage", "garranix_cashier_result");
        pb.put("bstp", "55_1_2");
        pb.put("rseat", "back");
        GpayPingback.putPairs(pb, "bzid", partner, "pay_type", ptype);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.garranixCashierResult;
        // Empty block and "back" seat; partner becomes pay_biz.
        cpf.buildPayPingback(ptype, partner, "", "back", "", "", "").send();
    }

    //"奇豆结果页面值购买成功点击"
    public static void sendGarranixFinishResult(String partner, String ptype, String block) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "20", "rpage", "garranix_cashier_result");
        pb.put("bstp", "55_1_2");
        pb.put("rseat", "finish");
        pb.put("block", block);
        GpayPingback.putPairs(pb, "bzid", partner, "pay_type", ptype);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.garranixCashierResult;
        // Unlike the common finish event, no status is sent, so stat is empty.
        cpf.buildPayPingback(ptype, partner, block, "finish", "", "", "").send();
    }

    //"奇豆结果页面请求报错"
    public static void sendGarranixErrorResult(String ptype, String status, String partner) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "22","rpage", "garranix_cashier_result");
        pb.put("bstp", "55_1_2");
        pb.put("pay_type", ptype);
        GpayPingback.putPairs(pb, "mcnt", status, "bzid", partner);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.garranixCashierResult;
        // status goes into stat, and err_msg stays empty.
        cpf.buildResultPingback(ptype, partner, status, "", "").send();
    }
}
