/*
 * Holds the cashier fragment for the pay types view's fold click callback and declares no methods
 * of its own.
 */
package cashier.result;

import com.iqiyi.payment.paytype.view.PayTypesView;

public class PayTypeCallbackBinder implements PayTypesView.FoldViewClickCallback {
  public final CashierFragment fragment;
  public PayTypeCallbackBinder(CashierFragment fragment) {
    this.fragment = fragment;
  }
}
