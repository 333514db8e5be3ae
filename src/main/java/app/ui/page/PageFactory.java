/*
 * Creates page fragments by id from a map of page classes that callers fill in. It instantiates
 * each class against the host activity and stamps the requested id onto the new page.
 */
package app.ui.page;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import framework.core.android.ui.account.page.ExceptionUtils;

public class PageFactory {
    /**
     * Callers fill this map; an id with no entry makes createPage return null.
     */
    public LinkedHashMap<Integer, Class<? extends UiPage>> pageClasses
            = new LinkedHashMap<Integer, Class<? extends UiPage>>();
    public Activity activity = null;

    public PageFactory(Activity hostActivity) {
        activity = hostActivity;
    }

    public PageFragment createPage(int pageId) {
        Class<? extends UiPage> pageClass = pageClasses.get(pageId);
        PageFragment page = null;
        if (pageClass != null) {
            try {
                // An instantiation failure is reported and leaves the result null; the cast
                // requires every registered class to extend PageFragment.
                page = (PageFragment) Fragment.instantiate(activity, pageClass.getName());
            } catch (Fragment.InstantiationException e) {
                ExceptionUtils.reportException(e);
            }
        }
        if (page != null) {
            page.pageId = pageId;
        }

        return page;
    }
}
