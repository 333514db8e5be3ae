package app.producer.search;

import android.view.View;

import com.iqiyi.beat.search.SearchActivity;

/**
 * Click handler that closes the search screen; the clicked view is only null-checked and otherwise
 * ignored.
 */
public final class SearchFinishListener extends r0.s.c.j implements r0.s.b.l<View, r0.l> {
    public final SearchActivity activity;

    public SearchFinishListener(SearchActivity searchActivity) {
        super(1);
        this.activity = searchActivity;
    }

    @Override
    public Object b(Object o) {
        r0.s.c.i.e((View) o, "it");
        this.activity.finish();
        return r0.l.a;
    }
}
