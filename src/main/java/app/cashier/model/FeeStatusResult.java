/*
 * Filled by FeeStatusParser: success is derived from codes, and the other fields are raw strings.
 */
package app.cashier.model;

import app.pay.model2.SortableBean;

/**
 *
 * 费款查询结果
 */
public class FeeStatusResult extends SortableBean {
    public boolean success;
    public String code;
    public String status;
    public String fee;
}
