/*
 * Activity base that keeps a stack of UiPage fragments in a PageNavigator created in onCreate, and
 * sends navigation, key events and activity results through it. Subclasses register page classes
 * in initFragments. onCreate calls it before any saved state is restored, so the page factory can
 * rebuild pages by id. When getStateMode returns 2, the page id stack and the pageIds collection
 * are written to the Bundle and rebuilt on recreation; in any other mode the restored fragment
 * back stack is popped instead. pendingData is the shared slot through which callers hand data to
 * the page about to be shown.
 */
package app.lite.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import passport.login.PassportConfig;
import app.ui.page.PageFragment;
import app.ui.page.PageManager;
import app.ui.page.PageNavigator;
import app.ui.page.UiPage;

import java.util.Iterator;
import java.util.List;

public class FragmentStackActivity extends AnimatableLifecycleBase implements PageManager.PageChangeListener {
    /**
     * Created in onCreate and set to null after super.onDestroy; most methods below do nothing
     * while it is null.
     */
    public PageManager mNavigator = null;
    /**
     * Written by showFragmentWithData and popToFragment just before the target page is shown; this
     * class itself never reads or clears it.
     */
    public Object pendingData = null;

    /**
     * Returns 0 when there is no navigator, -1 when the stack is empty, and otherwise the top
     * page's id; for example, a stack whose top page has id 7 gives 7.
     */
    public int getCurrent() {
        int resultId = 0;
        if (null != mNavigator) {
            final UiPage currentPage = mNavigator.pageStack.peek();
            if (null != currentPage) {
                resultId = currentPage.pageId;
            } else {    // 当前为空
                resultId = -1;
            }
        }
        return resultId;
    }

    /**
     * Returns the page found for the top id, but only if it is a PageFragment, else null; an empty
     * stack gives id -1, and the loop then has nothing to scan, so the result is null too.
     */
    public PageFragment getCurrentFragment() {
        PageFragment fragment = null;
        if (null != mNavigator) {
            int currentId = getCurrent();
            UiPage page = null;
            // Searches from the top of the stack down for the page whose id matches the top one,
            // so with duplicate ids the top page itself is found.
            for (int i = mNavigator.pageStack.size() - 1; i >= 0; i--) {
                UiPage item = mNavigator.pageStack.get(i);
                if (item.pageId == currentId) {
                    page = item;
                    break;
                }
            }
            if (page instanceof PageFragment) {
                fragment = (PageFragment) page;
            }
        }
        return fragment;
    }

    /**
     * Shows the page registered for resId and clears PassportConfig's firstLogin flag on every
     * call, which showFragmentWithData does not do.
     */
    public void showFragment(int resId) {
        if (null != mNavigator) {
            PassportConfig.instance.firstLogin = false;
            mNavigator.showPage(resId);
        }
    }

    public void showFragmentWithData(int resId, Object data) {
        if (null != mNavigator) {
            // Data is parked in pendingData before launching, so the new page can read it when it
            // is created.
            pendingData = data;
            mNavigator.showPage(resId);
        }
    }

    /**
     * Maps a page id to the class that the page factory instantiates in popToFragment and during
     * state restore in onCreate.
     */
    public void registerFragment(int pageId, Class<? extends UiPage> clsPage) {
        if (null != mNavigator) {
            mNavigator.pageFactory.pageClasses.put(pageId, clsPage);
        }
    }

    /**
     * Brings targetFragmentId to the top. If it is already on top and added, it is only shown. If
     * getPageDepth finds it, pages are popped until it is on top: a stack A,B,C with target B pops
     * C and shows B. If it is absent, every page is popped, both collections are cleared when
     * clearStack is true, and a new page from the factory is pushed. The listener is told of the
     * change in the last two cases but not the first.
     */
    public void popToFragment(int targetFragmentId, boolean clearStack, Object data) {
        if (null != mNavigator) {
            pendingData = data;
            // The cast relies on onCreate having created mNavigator as a PageNavigator.
            PageNavigator navigator = (PageNavigator) mNavigator;
            UiPage topPage = navigator.pageStack.peek();
            if (topPage != null && topPage.pageId == targetFragmentId && topPage.isAdded()) {
                navigator.showIfHidden(topPage);
                return;
            }
            if (navigator.pageStack.getPageDepth(targetFragmentId) >= 0) {
                // 出栈直到目标页位于栈顶
                do {
                    UiPage page = navigator.pageStack.peek();
                    if (page == null) {
                        break;
                    }
                    if (page.pageId == targetFragmentId) {
                        navigator.showIfHidden(page);
                        if (navigator.pageListener != null) {
                            navigator.pageListener.onPageChanged(targetFragmentId);
                        }
                        return;
                    }
                } while (navigator.popPage(true) != null);
            } else {
                int size = navigator.pageStack.size();
                // size is read once, so the loop pops as many times as there were pages on entry.
                for (int i = 0; i < size; i++) {
                    navigator.popPage(clearStack);
                }
                if (clearStack) {
                    navigator.pageStack.clear();
                    navigator.pageIds.clear();
                }
            }
            navigator.pushPage(navigator.pageFactory.createPage(targetFragmentId), false);
            if (navigator.pageListener != null) {
                navigator.pageListener.onPageChanged(targetFragmentId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The top page receives the result before the activity's own handling runs.
        Fragment topFragment = mNavigator.pageStack.peek();
        if (null != topFragment) {
            topFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initFragments must run before the restore below, because the restore calls createPage
        // for any id not found among the existing fragments.
        mNavigator = new PageNavigator(this);
        mNavigator.pageListener = this;
        initFragments();
        if (null != savedInstanceState) {
            int stateMode = this.getStateMode();
            // With the default mode 1 this branch runs on every recreation and drops each
            // back-stack entry that the system restored.
            if (stateMode != 2) {   // 清空Fragment栈
                if (null != mNavigator) {
                    int backStackEntryCount = mNavigator.fragmentManager.getBackStackEntryCount();
                    for (int i = 0; i < backStackEntryCount; i++) {
                        mNavigator.fragmentManager.popBackStackImmediate();
                    }
                }
            } else {
                if (null != mNavigator) {
                    int[] pageIds = savedInstanceState.getIntArray("STATE_TAG");
                    int[] addedIds = savedInstanceState.getIntArray("ADD_KEYS_TAG");
                    if (pageIds != null && pageIds.length != 0) {
                        mNavigator.pageStack.clear();
                        // Ids are pushed in saved order. For each id, the fragment manager's
                        // current fragments are scanned and the last UiPage with that id is
                        // reused; if none matches, a new page is created and the id is set on it.
                        for (int pageId : pageIds) {
                            List<Fragment> fragments = mNavigator.fragmentManager.getFragments();
                            UiPage page = null;
                            if (fragments != null && fragments.size() > 0) {
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof UiPage) {
                                        UiPage candidate = (UiPage) fragment;
                                        if (candidate.pageId == pageId) {
                                            page = candidate;
                                        }
                                    }
                                }
                            }
                            if (page == null) {
                                page = mNavigator.pageFactory.createPage(pageId);
                            }
                            page.pageId = pageId;
                            mNavigator.pageStack.push(page);
                        }
                        // The back stack is popped only after the pages are collected, so
                        // fragments restored by the system are captured first.
                        int backStackEntryCount = mNavigator.fragmentManager.getBackStackEntryCount();
                        for (int i = 0; i < backStackEntryCount; i++) {
                            mNavigator.fragmentManager.popBackStackImmediate();
                        }
                        // pageIds is replaced only when a non-empty array was saved; otherwise it
                        // keeps its current contents.
                        if (addedIds != null && addedIds.length != 0) {
                            mNavigator.pageIds.clear();
                            for (int addedId : addedIds) {
                                mNavigator.pageIds.add(addedId);
                            }
                        }
                    }
                }
            }
        }
    }

    public void initFragments() {
    }

    @Override
    public void onDestroy() {
        mNavigator.pageFactory.pageClasses.clear();
        super.onDestroy();
        mNavigator = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only mode 2 writes anything. STATE_TAG holds the page ids in stack index order and
        // ADD_KEYS_TAG holds the contents of pageIds; onCreate reads these same keys back.
        final int stateMode = this.getStateMode();
        if (stateMode == 2) {
            if (null != mNavigator) {
                int[] pageIds = new int[mNavigator.pageStack.size()];
                for (int i = 0; i < mNavigator.pageStack.size(); i++) {
                    pageIds[i] = mNavigator.pageStack.get(i).pageId;
                }
                outState.putIntArray("STATE_TAG", pageIds);
                int[] addedIds = new int[mNavigator.pageIds.size()];
                int index = 0;
                Iterator<Integer> iterator = mNavigator.pageIds.iterator();
                while (iterator.hasNext()) {
                    addedIds[index] = iterator.next();
                    index++;
                }
                outState.putIntArray("ADD_KEYS_TAG", addedIds);
            }
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Returns 1, so saving and restoring of the page stack is off unless a subclass returns 2.
     */
    public int getStateMode() {
        return 1;
    }

    /**
     * Sends a synthetic back key-down to the pages and finishes the activity when none consumes
     * it; with no navigator it does nothing.
     */
    public void dispatchBack(){
        KeyEvent backEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (null != mNavigator) {
            boolean consumed = mNavigator.dispatchKeyEvent(KeyEvent.KEYCODE_BACK, backEvent);
            if (!consumed) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mNavigator) {
            boolean consumed = mNavigator.dispatchKeyEvent(keyCode, event);
            // If no Fragment consumed the key event.
            if (!consumed) {
                consumed = super.onKeyDown(keyCode, event);
            }
            return consumed;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPageChanged(int pageId) {
    }
}
