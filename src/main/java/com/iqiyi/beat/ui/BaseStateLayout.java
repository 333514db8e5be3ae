/*
 * Frame with four state slots (loading, empty, error and content), each a frame from one inflated
 * layout, showing one slot at a time. Construction inflates that layout and asks the subclass for
 * each slot's view through the four create methods, attaching any non-null result to its slot.
 * setState then switches visibility of the slots and of the scroll wrappers around the loading,
 * empty and error slots, so for each known state exactly one slot is visible. Views are reached
 * through an id-keyed cache that is filled on first lookup.
 */
package com.iqiyi.beat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.iqiyi.beat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseStateLayout extends FrameLayout {
    public HashMap _$_findViewCache;

    /**
     * Each create method returns the view for one slot, or null to leave that slot empty; the slot
     * frame is passed as parent so a subclass can inflate against it. This class adds the returned
     * view, so a view already attached elsewhere would make that addView fail because it already
     * has a parent.
     */
    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract View createEmptyView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract View createErrorView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract View createLoadingView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public BaseStateLayout(Context context) {
        this(context, null);
    }

    public BaseStateLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseStateLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // initViews runs inside this constructor, so the create methods are called before any
        // subclass constructor body or field initializer runs and must not rely on state set
        // there.
        initViews(context);
    }

    /**
     * Returns the cached view for an id, or looks it up and stores it on a miss; a null result is
     * looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * Inflates state_layout as children of this frame, then fills the slots in order: loading,
     * empty, error, content. Both lookups for a slot return the same cached frame, so each view is
     * created against, and added to, that one slot.
     */
    public final void initViews(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.state_layout, this, true);
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.loadingLayout);
        FrameLayout frameLayout2 = (FrameLayout) findCachedView(R.id.loadingLayout);
        addViewIfNotNull(frameLayout, createLoadingView(from, frameLayout2));
        FrameLayout frameLayout3 = (FrameLayout) findCachedView(R.id.emptyLayout);
        FrameLayout frameLayout4 = (FrameLayout) findCachedView(R.id.emptyLayout);
        addViewIfNotNull(frameLayout3, createEmptyView(from, frameLayout4));
        FrameLayout frameLayout5 = (FrameLayout) findCachedView(R.id.errorLayout);
        FrameLayout frameLayout6 = (FrameLayout) findCachedView(R.id.errorLayout);
        addViewIfNotNull(frameLayout5, createErrorView(from, frameLayout6));
        FrameLayout frameLayout7 = (FrameLayout) findCachedView(R.id.contentLayout);
        FrameLayout frameLayout8 = (FrameLayout) findCachedView(R.id.contentLayout);
        addViewIfNotNull(frameLayout7, createContentView(from, frameLayout8));
    }

    /**
     * FrameLayout's default layout params are match_parent in both directions, so an added view
     * fills its slot.
     */
    public final void addViewIfNotNull(FrameLayout frameLayout, View view) {
        if (view != null) {
            frameLayout.addView(view, generateDefaultLayoutParams());
        }
    }

    /**
     * Matches the argument with equals against the four singletons. A null state throws
     * NullPointerException, and an unmatched state changes nothing. The wrappers are
     * NestedScrollView, a FrameLayout subclass, so they fit the FrameLayout variables.
     */
    public void setState(ViewState viewState) {
        if (viewState.equals(ViewState.LoadingState.INSTANCE)) {
            FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.loadingLayout);
            // Each state must also toggle its NestedScrollView wrapper, or the frame stays hidden
            // inside it.
            frameLayout.setVisibility(View.VISIBLE);
            FrameLayout frameLayout2 = (NestedScrollView) findCachedView(R.id.nestedLoadingLayout);
            frameLayout2.setVisibility(View.VISIBLE);
            FrameLayout frameLayout3 = (FrameLayout) findCachedView(R.id.contentLayout);
            frameLayout3.setVisibility(View.GONE);
            FrameLayout frameLayout21 = (FrameLayout) findCachedView(R.id.errorLayout);
            frameLayout21.setVisibility(View.GONE);
            FrameLayout frameLayout22 = (NestedScrollView) findCachedView(R.id.nestedErrorLayout);
            frameLayout22.setVisibility(View.GONE);
            FrameLayout frameLayout23 = (FrameLayout) findCachedView(R.id.emptyLayout);
            frameLayout23.setVisibility(View.GONE);
            FrameLayout frameLayout24 = (NestedScrollView) findCachedView(R.id.nestedEmptyLayout);
            frameLayout24.setVisibility(View.GONE);
        } else if (viewState.equals(ViewState.ContentState.INSTANCE)) {
            FrameLayout frameLayout4 = (FrameLayout) findCachedView(R.id.loadingLayout);
            frameLayout4.setVisibility(View.GONE);
            FrameLayout frameLayout5 = (NestedScrollView) findCachedView(R.id.nestedLoadingLayout);
            frameLayout5.setVisibility(View.GONE);
            FrameLayout frameLayout6 = (FrameLayout) findCachedView(R.id.contentLayout);
            frameLayout6.setVisibility(View.VISIBLE);
            FrameLayout frameLayout25 = (FrameLayout) findCachedView(R.id.errorLayout);
            frameLayout25.setVisibility(View.GONE);
            FrameLayout frameLayout26 = (NestedScrollView) findCachedView(R.id.nestedErrorLayout);
            frameLayout26.setVisibility(View.GONE);
            FrameLayout frameLayout27 = (FrameLayout) findCachedView(R.id.emptyLayout);
            frameLayout27.setVisibility(View.GONE);
            FrameLayout frameLayout28 = (NestedScrollView) findCachedView(R.id.nestedEmptyLayout);
            frameLayout28.setVisibility(View.GONE);
        } else if (viewState.equals(ViewState.ErrorState.INSTANCE)) {
            FrameLayout frameLayout7 = (FrameLayout) findCachedView(R.id.loadingLayout);
            frameLayout7.setVisibility(View.GONE);
            FrameLayout frameLayout8 = (NestedScrollView) findCachedView(R.id.nestedLoadingLayout);
            frameLayout8.setVisibility(View.GONE);
            FrameLayout frameLayout9 = (FrameLayout) findCachedView(R.id.contentLayout);
            frameLayout9.setVisibility(View.GONE);
            FrameLayout frameLayout10 = (FrameLayout) findCachedView(R.id.errorLayout);
            frameLayout10.setVisibility(View.VISIBLE);
            FrameLayout frameLayout11 = (NestedScrollView) findCachedView(R.id.nestedErrorLayout);
            frameLayout11.setVisibility(View.VISIBLE);
            FrameLayout frameLayout12 = (FrameLayout) findCachedView(R.id.emptyLayout);
            frameLayout12.setVisibility(View.GONE);
            FrameLayout frameLayout13 = (NestedScrollView) findCachedView(R.id.nestedEmptyLayout);
            frameLayout13.setVisibility(View.GONE);
        } else if (viewState.equals(ViewState.EmptyState.INSTANCE)) {
            FrameLayout frameLayout14 = (FrameLayout) findCachedView(R.id.loadingLayout);
            frameLayout14.setVisibility(View.GONE);
            FrameLayout frameLayout15 = (NestedScrollView) findCachedView(R.id.nestedLoadingLayout);
            frameLayout15.setVisibility(View.GONE);
            FrameLayout frameLayout16 = (FrameLayout) findCachedView(R.id.contentLayout);
            frameLayout16.setVisibility(View.GONE);
            FrameLayout frameLayout17 = (FrameLayout) findCachedView(R.id.errorLayout);
            frameLayout17.setVisibility(View.GONE);
            FrameLayout frameLayout18 = (NestedScrollView) findCachedView(R.id.nestedErrorLayout);
            frameLayout18.setVisibility(View.GONE);
            FrameLayout frameLayout19 = (FrameLayout) findCachedView(R.id.emptyLayout);
            frameLayout19.setVisibility(View.VISIBLE);
            FrameLayout frameLayout20 = (NestedScrollView) findCachedView(R.id.nestedEmptyLayout);
            frameLayout20.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closed set of page states; each subclass exposes one shared INSTANCE, and setState
     * recognises a state by comparing it with those instances.
     */
    public static abstract class ViewState {

        public static final class ContentState extends ViewState {
            public static final ContentState INSTANCE = new ContentState();

            public ContentState() {
                super(null);
            }
        }

        public static final class EmptyState extends ViewState {
            public static final EmptyState INSTANCE = new EmptyState();

            public EmptyState() {
                super(null);
            }
        }

        public static final class ErrorState extends ViewState {
            public static final ErrorState INSTANCE = new ErrorState();

            public ErrorState() {
                super(null);
            }
        }

        public static final class LoadingState extends ViewState {
            public static final LoadingState INSTANCE = new LoadingState();

            public LoadingState() {
                super(null);
            }
        }

        /**
         * The marker argument is ignored, and every state passes null, so this constructor only
         * serves as the chain target for the four subclasses.
         */
        public ViewState(DefaultConstructorMarker marker) {
        }
    }
}
