/*
 * Forwards a click on a view to the owner's category-click handler, acting as a one-argument
 * Kotlin function that returns Unit. The owner is stored as Object and cast to BeatCategoryView on
 * every call, and modes 0 to 3 all run the same handler.
 */
package unnamed;

import android.view.View;

import com.iqiyi.beat.ui.widget.BeatCategoryView;

public final class BeatCategoryClickListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    /**
     * Cast to BeatCategoryView in every mode, so an owner of any other type makes invoke throw
     * ClassCastException.
     */
    public final Object owner;
    public final int mode;

    public BeatCategoryClickListener(int mode, Object owner) {
        super(1);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final kotlin.Unit invoke(View it) {
        switch (mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView) owner, it);
                break;

            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView) owner, it);
                break;

            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView)owner, it);
                break;

            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView)owner, it);
                break;

            // Any mode outside 0 to 3 reaches throw null, which in Java throws a
            // NullPointerException.
            default:
                throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
