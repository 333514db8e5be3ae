/*
 * Top-level code and data.status from OrderStatusParser; status stays null without data.
 */
package app.cashier.model;

import app.pay.model2.SortableBean;

/**
 * 订单状态查询信息
 */
public class OrderStatusResult extends SortableBean {
    public String code;
    public String status;
}
