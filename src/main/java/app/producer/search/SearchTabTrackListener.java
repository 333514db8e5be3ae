/*
 * Sends a page pingback when a search result tab is selected. Tab 0 reports the beat result page
 * and tab 1 the producer result page; any other position sends nothing.
 */
package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.display.stats.PingbackReporter;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.search.SearchActivity;

public final class SearchTabTrackListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final SearchActivity activity;

    public SearchTabTrackListener(SearchActivity searchActivity) {
        super(1);
        this.activity = searchActivity;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        // The argument is cast, so anything other than a TabLayout.Tab throws ClassCastException.
        TabLayout.Tab it = (TabLayout.Tab) o;
        String page;
        PingbackReporter pingbackReporter = PingbackReporter.INSTANCE;
        Intrinsics.checkNotNullParameter(it, "it");
        View mask_view = this.activity.findViewCached(R.id.mask_view);
        Intrinsics.checkNotNullExpressionValue(mask_view, "mask_view");
        // With the mask shown no pingback is sent.
        if (!(mask_view.getVisibility() == View.VISIBLE)) {
            // e.g. position 2 matches neither branch and sends nothing.
            int selectedTabPosition = it.getPosition();
            if (selectedTabPosition != 0) {
                if (selectedTabPosition == 1) {
                    page = "searchresult_producer";
                    // The two calls differ only in the page name; the other arguments are fixed.
                    PingbackReporter.INSTANCE.sendPage(page, "22", "", "", "", "", "", "", "", "");
                }
            } else {
                page = "searchresult_beat";
                PingbackReporter.INSTANCE.sendPage(page, "22", "", "", "", "", "", "", "", "");
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
