/*
 * Holds the cashier_type from CashierParser and the model built for it.
 */
package app.cashier.model;

import java.io.Serializable;

import app.pay.model2.SortableBean;

/**
 * 收银接口数据包装
 */
public class CashierWrapper extends SortableBean implements Serializable {
    public String cashierType;
    public Object data;
}
