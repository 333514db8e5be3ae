/*
 * Reuses the Baidu SDK invoke action as it is, adding no behavior of its own.
 */
package app.pay.cashier2;

import pay.action.BaiduSdkInvokeAction;

public class BaiduCashierHandler
        extends BaiduSdkInvokeAction {
}
