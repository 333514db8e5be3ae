/*
 * Stands in for the Baidu/DxM wallet SDK's pay callback (vendor SDK, not served here).
 */
package com.baidu.android.pay;

public interface PayCallBack {
    /** statusCode 0 paid, 1 paying, 2 cancelled or not paid; payDesc the SDK's text. */
    void onPayResult(int statusCode, String payDesc);
}
