/*
 * Holds a parsed pay-info reply: a result code and, for each product key, a ProductInfo with its
 * discount amount, the index of its checked option and its ordered pay options.
 */
package app.paytype.model;

import app.pay.model2.SortableBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PayInfoResponse extends SortableBean implements Serializable {
    public String code = "";
    public Map<String, ProductInfo> products;

    /**
     * 产品信息
     */
    public static class ProductInfo implements Serializable {
        //立减额完整金额
        public Long offPrice = 0l;
        public int checkedIndex = 0;
        public List<PayItem> payTypes = null;
    }
}
