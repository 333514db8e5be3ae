/*
 * Recharge data from RechargeParser: code, message, QR expiry in milliseconds, amount limits and
 * amount options. amounts is null unless a qds array was parsed.
 */
package app.cashier.model;

import java.io.Serializable;
import java.util.List;

import app.pay.model2.SortableBean;

/**
 * 充值信息
 */
public class RechargeInfo extends SortableBean implements  Serializable {
    public String code;
    public String message;
    public int expireMillis;
    public int maxLimit = 0;
    public int minLimit = 0;

    public static class RechargeAmount extends SortableBean implements Sortable {
        public String amount= "";
        /**
         * Returned through getSortOrder, which is the value the sortList call in RechargeParser is
         * given.
         */
        public int sortOrder = 0;
        public boolean checked = false;

        @Override
        public int getSortOrder() {
            return sortOrder;
        }
    }
    public List<RechargeAmount> amounts;

}
