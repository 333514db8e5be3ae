/*
 * Runs bank-card payment for a CashierPayTask. chain() stores the task in context, picks the
 * selected card out of the order's dataJson with getBankParams, and launches the finance pay flow
 * through DeviceUtils with or without that card. The launcher's ErrorListener passes each result
 * code first to reportSdkError, which records payInfo and an error holder, then to
 * handleSdkResult, which decides whether the chain fails or dispatches. onPayResult dispatches
 * from the stored context, so chain must run first.
 */
package app.pay.cashier;

import android.app.Activity;

import com.iqiyi.basepay.api.QYPayManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bankcard.pay.BankCardNavigator;
import app.common.text.util.BundleFactory;
import app.device.util.DeviceUtils;
import app.forpay.callback.ErrorListener;
import app.authcheck.PassportHelper;
import pay.error.PayErrorReporter;
import pay.error.PayErrorRequest;
import app.pay.finance.init.PayInitializer;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.model3.CashierResponse;
import app.util2.AppUtils;

/*
 *
 * 银行卡支付拦截器
 */
public class CardPayHandler implements Interceptor {

    /**
     * Task of the latest chain call. The static helpers and onPayResult read it, so they need
     * chain to have set it.
     */
    public ChainCallback context;
    /**
     * nanoTime at launch, read by both listeners to compute the elapsed milliseconds sent as the
     * pingback message.
     */
    public long startTime = 0;

    /**
     * Static with an explicit handler argument, so the anonymous listeners pass
     * CardPayHandler.this. Any code except 1 stores a payFailed error in errorHolder. payInfo gets
     * the message and SdkErr details for every code, including 1.
     */
    public static void reportSdkError(CardPayHandler t, int code, String pingbackMsg) {
        CashierPayTask payTask = (CashierPayTask) t.context;
        if (code != 1) {
            PayError error = PayError.payFailed()
                    .setErrorCode(Integer.toString(code))
                    .setError(BundleFactory.createMessage("Bank", code))
                    .build();
            payTask.errorHolder = error;
        }
        // Detail text comes from PassportHelper for the raw code and is stored whether or not the
        // code is 1.
        String errorDetail = PassportHelper.getPayErrorMessage(code);
        if (payTask.payInfo != null) {
            payTask.payInfo.message = pingbackMsg;
            payTask.payInfo.errorType = "SdkErr";
            payTask.payInfo.errorDetail = errorDetail;
        }
    }

    /**
     * Decides how the chain proceeds after the SDK returns. Code 1 only dispatches. Codes -199 and
     * -198 mark payInfo "G" and fail the chain with msg as toast. Any other code still dispatches.
     * Every non-1 code is also reported.
     */
    public static void handleSdkResult(CardPayHandler t, int code, String msg, ChainCallback chainCallback) {
        if (code != 1) {
            if (code == -199 || code == -198) {
                CashierPayTask payTask = (CashierPayTask) t.context;
                String errorDetail = PassportHelper.getPayErrorMessage(code);
                if (payTask.payInfo != null) {
                    payTask.payInfo.resultStatus = "G";
                    payTask.payInfo.errorType = "SdkErr";
                    payTask.payInfo.errorDetail = errorDetail;
                }
                PayError error = PayError.payFailed()
                        .setErrorCode(String.valueOf(code))
                        .setToastMessage(msg)
                        .build();
                ((AbstractPay) chainCallback).fail(((AbstractPay) chainCallback).callback, error);
            } else {
                ((AbstractPay) chainCallback).dispatch();
            }
            // Built after the chain has already been failed or dispatched. Order fields are added
            // only when context is a CashierPayTask with an order.
            PayErrorRequest errorReq = new PayErrorRequest(String.valueOf(code), msg);
            if (t.context instanceof CashierPayTask) {
                CashierPayTask task = (CashierPayTask) t.context;
                CashierResponse response = task.order;
                if (response != null) {
                    errorReq.partner = response.partner;
                    errorReq.orderCode = task.resolveOrderId(response);
                    errorReq.platform = response.platform;
                }
            }
            PayErrorReporter.report(errorReq);
        } else {
            ((AbstractPay) chainCallback).dispatch();
        }
    }

    @Override
    public void chain(ChainCallback callback) {
        // Guards the casts below; any other ChainCallback type throws instead of failing the
        // chain.
        if (!(callback instanceof CashierPayTask)) {
            throw new IllegalStateException("chain is not a instance of CommonPay");
        }
        this.context = callback;
        final CashierPayTask payTask = (CashierPayTask) callback;
        Activity activity = ((PayManager) payTask.registry).activity;
        CashierResponse order = payTask.order;
        // order is used without a null check, so chain needs payTask.order to have been set by an
        // earlier step.
        String orderId = order.orderNo;

        //获取新的银行卡支付的配置参数
        final JSONObject bankParams = getBankParams(order);

        // A missing Activity fails the chain with ContextNull and launches nothing.
        if (activity == null) {
            PayError error = PayError.payFailed().setError("ContextNull").build();
            ((AbstractPay) callback).fail(((AbstractPay) callback).callback, error);
        } else {
            startTime = System.nanoTime();
            // PayInitializer is initialised with the QYPayManager context before each launch.
            PayInitializer.init(QYPayManager.getInstance().mContext);
            // A matched card sends its fields to launchFinancePay together with orderId and
            // "cashier". Without a match, launchFinanceActivity gets only dataJson. Both calls
            // pass the inverse of needPassword.
            if (bankParams != null) {//bankParams不为空,带上选中的卡信息
                //调收银台
                DeviceUtils.launchFinancePay(activity, order.dataJson, bankParams.toString(), orderId, "cashier", !order.needPassword, new ErrorListener() {
                    @Override
                    public void onError(int code, String msg) {
                        String pingbackMsg = AppUtils.elapsedMillis(startTime);
                        reportSdkError(CardPayHandler.this, code, pingbackMsg);
                        // orderId is overwritten with the SDK's msg string.
                        payTask.orderId = msg;
                        BankCardNavigator.resultListener = null;
                        // Reporting runs first, so errorHolder and payInfo are already filled when
                        // fail or dispatch reads the task.
                        handleSdkResult(CardPayHandler.this, code, msg, callback);
                    }
                });
            } else {
                //没有bankParams,不带卡信息
                DeviceUtils.launchFinanceActivity(activity, order.dataJson, !order.needPassword, new ErrorListener() {
                    @Override
                    public void onError(int code, String msg) {
                        String pingbackMsg = AppUtils.elapsedMillis(startTime);
                        reportSdkError(CardPayHandler.this, code, pingbackMsg);
                        payTask.orderId = msg;
                        BankCardNavigator.resultListener = null;
                        handleSdkResult(CardPayHandler.this, code, msg, callback);
                    }
                });
            }
        }
    }

    /**
     * Advances the chain from the stored context, whatever o is.
     */
    @Override
    public void onPayResult(Object o) {
        ((AbstractPay) context).dispatch();
    }

    //获取新的银行卡支付的配置参数
    private JSONObject getBankParams(CashierResponse order) {
        // Stays null unless a card's id equals order.selectedCardId. null makes chain launch
        // without card data.
        JSONObject ret = null;
        try {
            // Unparseable dataJson throws JSONException, which is caught below to return null.
            JSONObject object = new JSONObject(order.dataJson);
            JSONArray array = object.optJSONArray("cards");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject card = array.getJSONObject(i);
                    if (card != null) {
                        // An error for one card is logged, and the loop moves on to the next card.
                        try {
                            String bankCode = card.optString("bank_code");
                            String bankName = card.optString("bank_name");
                            // The id is read from "cardId" and, when blank, from "card_id".
                            // optString gives "" for missing keys, so the equals call below cannot
                            // hit null.
                            String cardId = card.optString("cardId");
                            if (AppUtils.isBlank(cardId)) {
                                cardId = card.optString("card_id");
                            }

                            String numLast = card.optString("card_num_last");
                            String cardType = card.optString("card_type");
                            // The pay_type value is read and discarded.
                            card.optString("pay_type");
                            String iconUrl = card.optString("bank_icon");
                            boolean secondCheckIdentity = card.optBoolean("second_checkIdentity");
                            boolean cardValidityDisplay = card.optBoolean("card_validity_display");
                            boolean cardCvv2Display = card.optBoolean("card_cvv2_display");
                            // The first match wins. For example, with card ids "a" and "b" and
                            // selectedCardId "b", the second card's fields are returned. The
                            // boolean flags are renamed to camel-case keys such as
                            // secondCheckIdentity. A null selectedCardId never matches.
                            if (cardId.equals(order.selectedCardId)) {
                                ret = new JSONObject();
                                ret.put("bank_code", bankCode);
                                ret.put("bank_icon", iconUrl);
                                ret.put("bank_name", bankName);
                                ret.put("card_id", cardId);
                                ret.put("card_num_last", numLast);
                                ret.put("card_type", cardType);
                                ret.put("secondCheckIdentity", secondCheckIdentity);
                                ret.put("cardValidityDisplay", cardValidityDisplay);
                                ret.put("cardCvv2Display", cardCvv2Display);
                                break;
                            }
                        } catch (Exception e) {
                            AppUtils.logError(e);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ret = null;
        }
        return ret;
    }
}
