/*
 * Kotlin one-argument click callback that opens SearchActivity from the create tab fragment.
 */
package app.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iqiyi.beat.search.SearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final CreateTabFragment fragment;

    public SearchClickAction(CreateTabFragment createTabFragment) {
        // The argument is the lambda's arity, one parameter here.
        super(1);
        this.fragment = createTabFragment;
    }

    @Override
    public Unit invoke(View view) {
        onClick(view);
        return Unit.INSTANCE;
    }

    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        CreateTabFragment createTabFragment = this.fragment;
        Context context = createTabFragment.getContext();
        // A fragment with no context, such as one not attached, makes the tap do nothing.
        if (context == null) {
            return;
        }
        createTabFragment.startActivity(new Intent(context, SearchActivity.class));
    }
}
