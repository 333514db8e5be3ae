/*
 * Kotlin one-argument function that, when invoked with a View, tells the BPM panel's style-choice
 * listener that the BPM style was chosen. It always passes STYLE_BPM and ignores the view it
 * receives. If no listener is set, it does nothing. Either way it returns Unit, as Kotlin function
 * types require.
 */
package app.category.view;

import android.view.View;

import com.iqiyi.beat.ui.widget.BeatCategoryScreenBpmView;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BpmClickLambda extends Lambda<Unit> implements Function1<View, Unit> {
    public final BeatCategoryScreenBpmView bpmView;

    public BpmClickLambda(BeatCategoryScreenBpmView beatCategoryScreenBpmView) {
        // The 1 given to Lambda is the function's arity, matching Function1.
        super(1);
        this.bpmView = beatCategoryScreenBpmView;
    }

    @Override
    public Unit invoke(View it) {
        BeatCategoryScreenStyleView.StyleChoiceClickListener mOnStyleChoiceClickListener = this.bpmView.getMOnStyleChoiceClickListener();
        if (mOnStyleChoiceClickListener != null) {
            mOnStyleChoiceClickListener.onStyleChosen(BeatCategoryScreenCommendView.CategoryStyle.STYLE_BPM);
        }
        return Unit.INSTANCE;
    }
}
