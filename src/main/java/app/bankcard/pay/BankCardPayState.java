/*
 * Holds the mutable data of one bank card payment attempt, shared by the pay callbacks: the view,
 * card and phone numbers, challenge values, order type and verify mode.
 */
package app.bankcard.pay;

import android.view.View;

import pay.risk.view.ObjectViewContract;
import app.pay.flow2.TopBarActions;

public class BankCardPayState implements TopBarActions {

    /**
     * The callbacks cast this to WBankCardPayActivity.
     */
    public ObjectViewContract view;

    public String bankCardNo;

    public String phoneNo;

    public String uafChallenge;
    public String signResponse;

    public int orderType;
    public int verifyMode;

    public BankCardPayState(ObjectViewContract view) {
        this.view = view;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // No back-click listener is supplied.
        return null;
    }
}
