/*
 * Abstract base for page navigation in a fragment-stack activity. It holds the page stack, the set
 * of ids pushed as new pages, the page factory and the fragment manager. It relays page changes to
 * one optional listener, while subclasses supply key handling and showPage.
 */
package app.ui.page;

import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.util.HashSet;

import app.lite.ui.base.FragmentStackActivity;

abstract public class PageManager {
    public PageChangeListener pageListener;

    public interface PageChangeListener {
        void onPageChanged(int pageId);
    }

    public PageStack pageStack = new PageStack();
    public HashSet<Integer> pageIds = new HashSet<Integer>();
    public PageFactory pageFactory;
    public FragmentManager fragmentManager;
    /**
     * Must be set before navigation; PageNavigator's performTransaction does nothing, and changes
     * no stack, while it is null.
     */
    public ViewGroup container;

    public PageManager(FragmentStackActivity host) {
        pageFactory = new PageFactory(host);
        fragmentManager = host.getSupportFragmentManager();
    }

    abstract public boolean dispatchKeyEvent(int keyCode, KeyEvent event);

    public void notifyPageChanged(int pageId) {
        if (pageListener != null) {
            pageListener.onPageChanged(pageId);
        }
    }

    abstract public void showPage(int pageId);
}
