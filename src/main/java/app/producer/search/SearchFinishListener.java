/*
 * Click handler that finishes the SearchActivity it was built with, whatever view was clicked; it
 * holds that activity for as long as the handler lives.
 */
package app.producer.search;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.iqiyi.beat.search.SearchActivity;

public final class SearchFinishListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final SearchActivity activity;

    public SearchFinishListener(SearchActivity searchActivity) {
        super(1);
        this.activity = searchActivity;
    }

    @Override
    public kotlin.Unit invoke(View o) {
        Intrinsics.checkNotNullParameter((View) o, "it");
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
