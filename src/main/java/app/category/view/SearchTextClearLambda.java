/*
 * One-argument handler that empties the search field inside the search edit view, ignoring the
 * View it is given.
 */
package app.category.view;

import android.view.View;
import android.widget.EditText;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.widget.SearchEditView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SearchTextClearLambda extends Lambda<Unit> implements Function1<View, Unit> {
    public final SearchEditView searchEditView;

    public SearchTextClearLambda(SearchEditView searchEditView) {
        super(1);
        this.searchEditView = searchEditView;
    }

    @Override
    public Unit invoke(View it) {
        EditText editText = (EditText) this.searchEditView.findCachedView(R.id.search_text);
        // TextView treats null text as empty, so this leaves an empty field.
        editText.setText(null);
        return Unit.INSTANCE;
    }
}
