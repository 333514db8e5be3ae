/*
 * An order id and an int pay value; orderId starts as an empty string rather than null, and pay
 * starts at 0.
 */
package com.iqiyi.beat.main.model;

public final class TradeSupplementData
{

    private String orderId = "";
    private int pay;

    public TradeSupplementData()
    {
    }

    public final String getOrderId()
    {
        return orderId;
    }

    public final int getPay()
    {
        return pay;
    }

    public final void setOrderId(String s)
    {
        orderId = s;
    }

    public final void setPay(int i)
    {
        pay = i;
    }
}
