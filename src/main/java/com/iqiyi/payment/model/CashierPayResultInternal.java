package com.iqiyi.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.pay.model2.SortableBean;

/**
 * The result of a cashier payment: what the order query answers (CashierResultParser) or what the
 * phone-bill pay confirms. The result pages get it as a parcelable argument.
 */
public class CashierPayResultInternal extends SortableBean implements Parcelable {
    public String code;
    public String message;
    /** The order was a signing (auto-renew) one: the result page words it so. */
    public boolean signCashier;
    public String uid;
    public String serviceId;
    public String subject;
    public String pid;
    public String payTime;
    public String orderCode;
    /** "1" once the order is paid. */
    public String orderStatus;
    public String orderDetail;
    public String bonus;
    public String updateTime;
    public String extraCommonParam;
    public String payType;
    public String tradeCode;
    public String createTime;
    public String orderReference;
    public String partner;
    public String partnerOrderNo;
    public String mobile;
    public boolean marketDisplay;
    /** The pay password is set; the result page offers to set one when it is not. */
    public boolean optionEnabled;
    /** Fingerprint pay is open; the result page recommends it when it is not. */
    public boolean fpOpen;

    // the phone-bill pay result
    public String fee;
    public String amount;
    public String status;
    public String serviceCode;
    public String responseData;
    public boolean garranixPay;
    public boolean phonePay;

    public CashierPayResultInternal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<CashierPayResultInternal> CREATOR = new Creator<CashierPayResultInternal>() {
        @Override
        public CashierPayResultInternal createFromParcel(Parcel in) {
            return (CashierPayResultInternal) in.readSerializable();
        }

        @Override
        public CashierPayResultInternal[] newArray(int size) {
            return new CashierPayResultInternal[size];
        }
    };
}
