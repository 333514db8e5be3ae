package app.producer.search;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class EmptyViewClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public static final EmptyViewClickAction INSTANCE = new EmptyViewClickAction();

    public EmptyViewClickAction() {
        super(1);
    }

    /**
     * Deliberate no-op click handler; it only rejects a null view.
     */
    @Override
    public Object invoke(Object o) {
        Intrinsics.checkNotNullParameter((View) o, "it");
        return Unit.INSTANCE;
    }
}
