/*
 * Reports garranix cashier page events: timing, product clicks, page and telephone load failures,
 * and pay results. Each event is sent twice, once through GpayPingback and once through a
 * CashierPingbackFactory, either the shared garranixCashier or a fresh one for a load-fail page.
 * sendGarranixLoadFailed is called by CashierUriPresenter when data is wrong or the request fails.
 */
package cashier.tracking;

import app.pay.pingback2.PingbackBuilder;
import app.pay.pingback2.GpayPingback;

public class GarranixCashierPingback {

    /*========== Garranix Cashier ==========*/

    //发送我的奇豆页面耗时打点
    public static void sendGarranixTimeReport(String time, String bzid) {
        // time goes under rtime here and under tm in the factory record, which leaves pay_type
        // empty.
        PingbackBuilder pb = GpayPingback.createPingback("t", "30", "rpage", "garranix_cashier");
        pb.put("bstp", "55_1_2");
        GpayPingback.putPairs(pb, "rtime", time, "bzid", bzid);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.garranixCashier;
        cpf.buildTimePingback(time, bzid, "").send();
    }

    //我的奇豆-奇豆充值相关按钮打点
    public static void sendGarranixProductClick(String rseat, String bzid) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "20", "rpage", "garranix_cashier");
        pb.put("bstp", "55_1_2");
        pb.put("block", "product_display");
        GpayPingback.putPairs(pb, "rseat", rseat, "bzid", bzid);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.garranixCashier;
        // Block is "product_display" and rseat is the caller's seat in both records.
        cpf.buildPayPingback("", bzid, "product_display", rseat, "", "", "").send();
    }

    //我的奇豆页面数据加载失败打点
    public static void sendGarranixLoadFailed(String partner) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "22", "rpage", "garranix_cashier_loadfail");
        pb.put("bstp", "55_1_2");
        pb.put("mcnt", "garranix_cashier_loads_failed");
        // partner comes from the uri, so it may be null when the parameter is absent.
        pb.put("bzid", partner);
        pb.sendMsg();

        // A fresh factory gives rpage "pay_garranix_cashier_loadfail", with partner as pay_biz and
        // the fixed text as err_msg.
        CashierPingbackFactory cpf = new CashierPingbackFactory("garranix_cashier_loadfail");
        cpf.buildResultPingback("", partner, "", "garranix_cashier_loads_failed", "").send();
    }

    //我的奇豆-电话充值页面数据加载失败的打点
    public static void sendGarranixTelephoneLoadFailed(String partner) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "22", "rpage", "garranix_cashier_telephone_loadfail");
        pb.put("bstp", "55_1_2");
        // The same text is sent as mcnt and as the factory record's err_msg.
        String status = "garranix cashier of telphone loads failed";
        pb.put("mcnt", status);
        pb.put("bzid", partner);
        pb.sendMsg();

        CashierPingbackFactory cpf = new CashierPingbackFactory("garranix_cashier_telephone_loadfail");
        cpf.buildResultPingback("", partner, "", status, "").send();
    }

    public static void sendGarranixPayResult(String ptype, String bzid, String s2, String s3, String s4, String stat, String p_paytypelist) {
        PingbackBuilder pb = GpayPingback.createPingback("t", "22", "rpage", "garranix_cashier");
        pb.put("bstp", "55_1_2");
        pb.put("bzid", bzid);
        pb.put("pay_type", ptype);
        pb.put("s2", s2);
        pb.put("s3", s3);
        pb.put("s4", s4);
        GpayPingback.putPairs(pb, "mcnt", stat, "p_paytypelist", p_paytypelist);
        pb.sendMsg();

        CashierPingbackFactory cpf = CashierPingbackFactory.garranixCashier;
        // Like the common pay result, stat goes only into mcnt, and s2 to s4 are added to the
        // factory record after building.
        PingbackBuilder rb = cpf.buildResultPingback(ptype, bzid, "", "", p_paytypelist);
        rb.put("s2", s2);
        rb.put("s3", s3);
        rb.put("s4", s4);
        rb.send();
    }
}
