/*
 * One-argument handler that reports the style view's own style to its style-choice listener. The
 * style is read when the handler is invoked, and nothing happens when no listener is set.
 */
package app.category.view;

import android.view.View;

import com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StyleViewClickLambda extends Lambda<Unit> implements Function1<View, Unit> {
    public final BeatCategoryScreenStyleView styleView;

    public StyleViewClickLambda(BeatCategoryScreenStyleView beatCategoryScreenStyleView) {
        super(1);
        this.styleView = beatCategoryScreenStyleView;
    }

    @Override
    public Unit invoke(View it) {
        // Fetched on each call, so a listener set after this handler was created is still used.
        BeatCategoryScreenStyleView.StyleChoiceClickListener mOnStyleChoiceClickListener = this.styleView.getMOnStyleChoiceClickListener();
        if (mOnStyleChoiceClickListener != null) {
            mOnStyleChoiceClickListener.onStyleChosen(this.styleView.getStyle());
        }
        return Unit.INSTANCE;
    }
}
