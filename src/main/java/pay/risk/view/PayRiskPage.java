package pay.risk.view;

import androidx.fragment.app.Fragment;

import android.view.View;

import app.pay.flow2.TopBarActions;
import app.ui.dialog2.PayAlertDialog;

public interface PayRiskPage extends TopBarActions {
    void dismissDialog();

    PayAlertDialog getDialog();

    PayRiskPageHolder getPageView();

    void hideLoading();

    void showLoading();

    void showMessage(String message);

    /** The card pages ask it on back: true when the page leaves through its own onPageHidden. */
    boolean handleBackPress();

    /** The page the host shows now. */
    Fragment getCurrentFragment();

    /** A credit card was entered where only a debit card may take a withdrawal. */
    void handleWithdrawCard();

    /** The listener of the scan result page's next button. */
    View.OnClickListener getNextClickListener();
}
