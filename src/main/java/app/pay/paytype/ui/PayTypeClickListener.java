package app.pay.paytype.ui;

import com.iqiyi.payment.paytype.view.ComPayView;

import pay.type.adapter.PayUnitAdapter;

/**
 * Holds the pay view for item callbacks; declares no methods of its own.
 */
public class PayTypeClickListener implements PayUnitAdapter.ItemCallback{
    public final ComPayView comPayView;

    /**
     * The same pay view, under the name the adapters read.
     */
    public final ComPayView payView;

    public PayTypeClickListener(ComPayView comPayView) {
        this.comPayView = comPayView;
        this.payView = comPayView;
    }
}
