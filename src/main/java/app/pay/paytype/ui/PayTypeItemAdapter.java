/*
 * A marker interface with no methods, bounded to pay type items.
 */
package app.pay.paytype.ui;

import com.iqiyi.payment.paytype.view.PayTypesView;

public interface PayTypeItemAdapter<T extends PayTypesView.PayTypeItem> {
}
