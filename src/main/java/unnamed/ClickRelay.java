/*
 * Forwards a click to the root view of a MessageAdapter.MessageViewHolder by calling callOnClick,
 * which runs whatever click listener the row root has. Ids 0 and 1 behave the same, and any other
 * id throws.
 */
package unnamed;

import android.view.View;

import app.message.MessageAdapter.MessageViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClickRelay extends Lambda<Unit> implements Function1<View, Unit> {

    public final int id;

    public final Object receiver;

    public ClickRelay(int id, Object receiver) {
        super(1);
        this.id = id;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke(View view) {
        int which = this.id;
        if (which != 0) {
            if (which == 1) {
                ((MessageViewHolder) this.receiver).rootView.callOnClick();
                return Unit.INSTANCE;
            }
            throw null;
        }
        ((MessageViewHolder) this.receiver).rootView.callOnClick();
        return Unit.INSTANCE;
    }
}
