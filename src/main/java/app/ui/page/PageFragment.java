/*
 * Base page fragment for a fragment-stack host. It logs each lifecycle step and keeps its page id
 * across state saves. It inflates the layout a subclass names and bumps a shared page counter for
 * every view it creates. Subclasses override getLayoutId and may turn off the primary background
 * through shouldApplyStatusBar.
 */
package app.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.phone.LoginNavigator;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;

public class PageFragment extends UiPage {
    /**
     * Set only when the attached context is a FragmentStackActivity, otherwise left null.
     */
    public FragmentStackActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentStackActivity) {
            host = (FragmentStackActivity) context;
        }
        PassportHelper.logPassport(getClass().getSimpleName(), "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportHelper.logPassport(getClass().getSimpleName(), "onCreate");
        if (savedInstanceState != null) {
            // -1 means no id was saved, in which case the id already assigned, for example by
            // PageFactory, is kept.
            int id = savedInstanceState.getInt("pageId", -1);
            PassportHelper.logPassport(getClass().getSimpleName(), "onCreate restore pageId=" + id);
            if (id != -1) {
                pageId = id;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        PassportHelper.logPassport(getClass().getSimpleName(), "onCreateView");
        int layoutId = getLayoutId();
        View root = null;
        try {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            root = inflater.inflate(layoutId, container, false);
        }catch (InflateException ex){
            // A layout that fails to inflate is reported, the host activity is finished, and null
            // is returned as the view.
            ExceptionUtils.reportException(ex);
            host.finish();
        }
        return root;
    }

    /**
     * The layout resource inflated as the content of this page.
     *
     * @return a layout resource id, 0 by default.
     */
    public int getLayoutId() {
        return 0;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back, so the page id survives recreation
        // of the fragment.
        outState.putInt("pageId", pageId);
        PassportHelper.logPassport(getClass().getSimpleName(), "onSaveInstanceState " );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassportHelper.logPassport(getClass().getSimpleName(), "onViewCreated");
        // Static counter shared by all pages, raised once each time a page view is created.
        LoginNavigator.pageCount ++;
        if (shouldApplyStatusBar()) {
            PassportHelper.setPrimaryBackground(view);
        }
    }

    /**
     * Subclasses return false to skip the primary background that onViewCreated applies to the
     * root view.
     */
    public boolean shouldApplyStatusBar() {
        return true;
    }

    @Override
    public String toString() {
        // Tag and identity hash tell two instances of the same page class apart in logs.
        return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
    }
}
