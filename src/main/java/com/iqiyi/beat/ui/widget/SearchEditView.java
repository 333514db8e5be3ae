/*
 * Builds a search box from an inflated layout that holds an EditText and a clear icon. It forwards
 * trimmed text changes, IME submit actions and focus changes to an optional OnEditListener. The
 * constructor only wires the clear icon. setupSearchInput must be called separately to attach the
 * listeners, set the search IME action and request focus after a 200 ms delay. All child views are
 * reached through findCachedView, which memoizes findViewById by id.
 */
package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.category.view.SearchTextClearLambda;
import app.ui.util.CommonUtils;
import app.ui.util3.EventBus;

import com.iqiyi.beat.R;

import java.util.HashMap;

import kotlin.Unit;

public final class SearchEditView extends ConstraintLayout {
    /**
     * Lazily created map from view id to child view, filled by findCachedView.
     */
    public HashMap viewCache;
    
    public SearchEditView.OnEditListener mOnEditListener;
    
    public final SearchEditView.OnEditListener getMOnEditListener() {
        return mOnEditListener;
    }
    
    public SearchEditView(Context context) {
        this(context, null);
    }
    
    public SearchEditView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public SearchEditView(final Context ctx, final AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        LayoutInflater.from(ctx).inflate(R.layout.search_edit_layout, this, true);
        ImageView searchDel = (ImageView) findCachedView(R.id.search_del);
        // The click handler on the clear icon receives this view so it can act on the search text.
        CommonUtils.setOnClick(searchDel, 0L, new SearchTextClearLambda(this), 1);
    }
    
    public final void setMOnEditListener(SearchEditView.OnEditListener listener) {
        this.mOnEditListener = listener;
    }
    
    public final void setupSearchInput() {
        EditText searchText = (EditText) findCachedView(R.id.search_text);
        // Each call to setupSearchInput adds another TextWatcher, so calling it twice delivers
        // every text change twice.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so whitespace-only input hides the clear icon and reports
                // an empty string.
                String text = String.valueOf(editable).trim();
                ImageView searchDel = (ImageView) findCachedView(R.id.search_del);
                searchDel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                SearchEditView.OnEditListener listener = getMOnEditListener();
                if (listener != null) {
                    listener.onSearchTextChanged(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        // Returns true for every action ID, so all editor actions are consumed, even those that
        // are not forwarded as onSearch.
        searchText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                SearchEditView.OnEditListener listener = getMOnEditListener();
                if (listener != null) {
                    listener.onSearch();
                }
            }
            return true;
        });
        searchText.setOnFocusChangeListener((view, hasFocus) -> {
            SearchEditView.OnEditListener listener = getMOnEditListener();
            if (listener != null) {
                listener.onFocusChanged(view, hasFocus);
            }
        });
        // Makes the keyboard show a search key, whose action reaches onSearch through the listener
        // above.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Request focus shortly after setup so the field is ready for input
        EventBus.postDelayed(this, 200L, () -> {
            ((EditText) findCachedView(R.id.search_text)).requestFocus();
            return Unit.INSTANCE;
        });
    }
    
    public final void setHint(String text) {
        EditText searchText = (EditText) findCachedView(R.id.search_text);
        searchText.setHint(text);
    }
    
    /**
     * Creates the cache on first use. An id that is not found caches null, so the next call
     * searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    /**
     * Callbacks fired from the search field. Each is skipped while no listener is set.
     */
    public interface OnEditListener {
        
        public void onSearchTextChanged(String content);
        
        public void onSearch();
        
        public void onFocusChanged(View view, boolean hasFocus);
    }
}
