/*
 * Page side of a risk flow that receives its PayRiskPage through onResult. The page then fills it
 * with order and label values, form resets, bank and card details, the agreement, pay result and
 * SMS clearing.
 */
package pay.risk.view;

import app.pay.model4.BankCardDetail;
import app.pay.model4.BankInfo;
import app.pay.model4.PromoDetail;
import api.callback.ResultCallback;

public interface PayRiskPageHolder extends ResultCallback<PayRiskPage> {
    String getOrderCode();

    String getButtonText();

    String getTitleText();

    void resetForm();

    void setBankInfo(BankCardDetail bankCardDetail);

    void showAgreement(BankCardDetail bankCardDetail);

    void showBankCard(BankInfo bankInfo);

    void showCardInfo(BankInfo bankInfo);

    void showPayResult(PromoDetail promoDetail);

    void clearSmsInput();
}
