/*
 * Returns the order id and a pay value once an order is confirmed. Both are set and read with no
 * checks.
 */
package com.iqiyi.beat.main.model;

import java.io.Serializable;

public class OrderConfirmData implements Serializable {

    /**
     * Boxed, so a missing pay value is null rather than 0.
     */
    private Integer pay;
    private String orderId;

    public Integer getPay() {
        return pay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPay(Integer pay) {
        this.pay = pay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
