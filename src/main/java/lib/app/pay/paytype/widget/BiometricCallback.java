package lib.app.pay.paytype.widget;

import com.iqiyi.payment.paytype.view.PayTypesView;

import app.pay.paytype.ui.PayTypeItemClickListener;

/**
 * The click on a pay-type row: the row's item is selected unless the view's callback vetoes it.
 */
public class BiometricCallback extends PayTypeItemClickListener {

    public BiometricCallback(PayTypesView payTypesView) {
        super(payTypesView);
    }
}
