package pay.risk.view;

import app.pay.flow2.TopBarActions;
import app.ui.dialog2.PayAlertDialog;

public interface PayRiskPage extends TopBarActions {
    void dismissDialog();

    PayAlertDialog getDialog();

    PayRiskPageHolder getPageView();

    void hideLoading();

    void showLoading();

    void showMessage(String str);
}
