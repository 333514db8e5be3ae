package com.iqiyi.beat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * State layout with the app's loading, empty and error pages; subclasses supply only the content.
 * The pages are built from the super constructor, before any subclass field is set.
 */
public abstract class BTBaseStateLayout extends BaseStateLayout {
    private BTPageLoadingLayout loadingContent;
    private BTPageEmptyLayout emptyContent;
    private BTPageErrorLayout errorContent;

    public BTBaseStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createLoadingView(LayoutInflater layoutInflater, ViewGroup parent) {
        loadingContent = new BTPageLoadingLayout(parent.getContext());
        return loadingContent;
    }

    @Override
    public View createEmptyView(LayoutInflater layoutInflater, ViewGroup parent) {
        emptyContent = new BTPageEmptyLayout(parent.getContext());
        return emptyContent;
    }

    @Override
    public View createErrorView(LayoutInflater layoutInflater, ViewGroup parent) {
        errorContent = new BTPageErrorLayout(parent.getContext());
        return errorContent;
    }

    public final BTPageLoadingLayout getLoadingContent() {
        return loadingContent;
    }

    public final BTPageEmptyLayout getEmptyContent() {
        return emptyContent;
    }

    public final BTPageErrorLayout getErrorContent() {
        return errorContent;
    }
}
