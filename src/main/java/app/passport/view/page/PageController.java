package app.passport.view.page;

import android.view.ViewGroup;

/**
 * Keeps the account pages of an activity; the activity attaches the view group the pages are
 * shown in once its layout exists.
 */
public class PageController {

    /**
     * The view group the pages are shown in; null until the activity attaches it.
     */
    public ViewGroup container;
}
