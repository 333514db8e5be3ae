/*
 * Builds PingbackBuilder records for one cashier page named by pageSuffix, which each builder
 * turns into rpage "pay_" + suffix. Shared instances cover the common and garranix cashier pages,
 * and callers create their own for page names such as the load-fail pages. Builders only fill keys
 * and return the record; the caller may add more keys and must call send. Every record carries
 * business "55_1_2" and bstp "55".
 */
package cashier.tracking;

import app.pay.pingback2.PingbackBuilder;

public class CashierPingbackFactory {

    /**
     * Public and mutable; changing it on a shared instance changes rpage for every caller of that
     * instance.
     */
    public String pageSuffix = "";

    /*========== Common Cashier ==========*/

    public static final CashierPingbackFactory commonCashier = new CashierPingbackFactory(CashierPingback.pageName);
    public static final CashierPingbackFactory commonCashierResult = new CashierPingbackFactory("common_cashier_result");

    /*========== Garranix Cashier ==========*/

    public static final CashierPingbackFactory garranixCashier = new CashierPingbackFactory("garranix_cashier");
    public static final CashierPingbackFactory garranixCashierResult = new CashierPingbackFactory("garranix_cashier_result");

    public static final CashierPingbackFactory garranixCashierHalf = new CashierPingbackFactory("garranix_cashier_half");
    public static final CashierPingbackFactory garranixCashierPaytypeList = new CashierPingbackFactory("garranix_cashier_paytypelist");
    public static final CashierPingbackFactory garranixCashierHalfResult = new CashierPingbackFactory("garranix_cashier_half_result");

    public static final CashierPingbackFactory garranixCashierTelephone = new CashierPingbackFactory("garranix_cashier_telephone");

    public CashierPingbackFactory(String pageSuffix) {
        this.pageSuffix = pageSuffix;
    }

    /*========== Pingback构建 ==========*/

    public PingbackBuilder buildPayPingback(String ptype, String bzid, String block, String seat, String ptlist, String stat, String pid) {
        // t is 20 and all seven arguments are stored as given, empty strings included; e.g.
        // garranixCashierResult with seat "back" gives rpage "pay_garranix_cashier_result" and
        // rseat "back".
        PingbackBuilder pb = new PingbackBuilder();
        pb.put("t", "20");
        pb.put("rpage", "pay_" + this.pageSuffix);
        pb.put("business", "55_1_2");
        pb.put("bstp", "55");
        pb.put("block", block);
        pb.put("rseat", seat);
        pb.put("pay_biz", bzid);
        pb.put("pay_type", ptype);
        pb.put("stat", stat);
        pb.put("p_paytypelist", ptlist);
        pb.put("pay_id", pid);
        return pb;
    }

    public PingbackBuilder buildTimePingback(String time, String bzid, String ptype) {
        // t is 30, and time is stored under "tm"; there is no block or seat.
        PingbackBuilder pb = new PingbackBuilder();
        pb.put("t", "30");
        pb.put("rpage", "pay_" + pageSuffix);
        pb.put("business", "55_1_2");
        pb.put("bstp", "55");
        pb.put("tm", time);
        pb.put("pay_biz", bzid);
        pb.put("pay_type", ptype);
        return pb;
    }

    public PingbackBuilder buildResultPingback(String ptype, String bzid, String stat, String err, String ptlist) {
        // t is 22; stat and err go into separate keys, so callers choose which one carries their
        // status text.
        PingbackBuilder pb = new PingbackBuilder();
        pb.put("t", "22");
        pb.put("rpage", "pay_" + pageSuffix);
        pb.put("business", "55_1_2");
        pb.put("bstp", "55");
        pb.put("pay_biz", bzid);
        pb.put("pay_type", ptype);
        pb.put("stat", stat);
        pb.put("err_msg", err);
        pb.put("p_paytypelist", ptlist);
        return pb;
    }

    public PingbackBuilder buildBlockPingback(String bzid, String block, String pid){
        // t is 21, with block and pay_id besides the common keys.
        PingbackBuilder pb = new PingbackBuilder();
        pb.put("t", "21");
        pb.put("rpage", "pay_" + pageSuffix);
        pb.put("block", block);
        pb.put("business", "55_1_2");
        pb.put("bstp", "55");
        pb.put("pay_biz", bzid);
        pb.put("pay_id", pid);
        return pb;
    }
}
