/*
 * Click handler that takes the clicked view and does nothing; the shared INSTANCE means callers
 * need no new object.
 */
package app.producer.search;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class EmptyViewClickAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public static final EmptyViewClickAction INSTANCE = new EmptyViewClickAction();

    public EmptyViewClickAction() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(View o) {
        Intrinsics.checkNotNullParameter((View) o, "it");
        return Unit.INSTANCE;
    }
}
