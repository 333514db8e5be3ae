/*
 * Click callback for one purchase row that forwards the row's data and its position to the
 * adapter's purchase listener.
 */
package app.mine;

import android.view.View;

import app.model.PurchaseData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final PurchaseAdapter.PurchaseViewHolder viewHolder;
    public final PurchaseData data;
    public final int position;

    public ItemClickHandler(PurchaseAdapter.PurchaseViewHolder viewHolder, PurchaseData data, int position) {
        super(1);
        this.viewHolder = viewHolder;
        this.data = data;
        this.position = position;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // The listener is read when the click happens, not when this handler is built, so a
        // listener assigned after binding still gets clicks; with no listener the click is
        // dropped.
        PurchaseAdapter.OnPurchaseClickListener listener = this.viewHolder.adapter.clickListener;
        if (listener != null) {
            listener.onPurchaseClick(this.data, this.position);
        }
        return Unit.INSTANCE;
    }
}
