/*
 * Eight text fields about a supplement on an order: its id, the order id, payer uid, formatted
 * price, status, contract URL and two time strings. Each starts as an empty string, so the getters
 * return non-null values until a setter stores null.
 */
package com.iqiyi.beat.main.model;

public final class TradeSupplementInfoData
{

    private String contractUrl = "";
    private String createdTimeStr = "";
    /**
     * The price arrives already formatted as text; no number is parsed or computed here.
     */
    private String fmtPrice = "";
    private String orderId = "";
    private String payerUid = "";
    private String status = "";
    private String supplementId = "";
    private String userHandleTimeStr = "";

    public TradeSupplementInfoData()
    {
    }

    public final String getContractUrl()
    {
        return contractUrl;
    }

    public final String getCreatedTimeStr()
    {
        return createdTimeStr;
    }

    public final String getFmtPrice()
    {
        return fmtPrice;
    }

    public final String getOrderId()
    {
        return orderId;
    }

    public final String getPayerUid()
    {
        return payerUid;
    }

    public final String getStatus()
    {
        return status;
    }

    public final String getSupplementId()
    {
        return supplementId;
    }

    public final String getUserHandleTimeStr()
    {
        return userHandleTimeStr;
    }

    /**
     * Setters store their argument as given with no null or format check, so passing null here
     * replaces the empty default.
     */
    public final void setContractUrl(String s)
    {
        contractUrl = s;
    }

    public final void setCreatedTimeStr(String s)
    {
        createdTimeStr = s;
    }

    public final void setFmtPrice(String s)
    {
        fmtPrice = s;
    }

    public final void setOrderId(String s)
    {
        orderId = s;
    }

    public final void setPayerUid(String s)
    {
        payerUid = s;
    }

    public final void setStatus(String s)
    {
        status = s;
    }

    public final void setSupplementId(String s)
    {
        supplementId = s;
    }

    public final void setUserHandleTimeStr(String s)
    {
        userHandleTimeStr = s;
    }
}
