/*
 * Drives page navigation with fragment transactions, keeping its own page stack alongside the
 * fragment back stack. showPage reuses the top page, unwinds the stack down to an existing page,
 * or creates a new page through the factory. pushPage and popPage edit the stack, and
 * performTransaction turns each step into one committed transaction. The back key pops one page
 * when the top page does not consume it and another page remains below.
 */
package app.ui.page;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class PageNavigator extends PageManager {
    public PageNavigator(FragmentStackActivity host) {
        super(host);
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        // The top page sees the key first; an empty stack means the key is not handled here.
        UiPage currentPage = pageStack.peek();
        if (currentPage != null) {
            boolean consumed = currentPage.onPageKey(keyCode, event);
            // Back pops only while another page stays below; with a single page the key falls
            // through as unconsumed so the activity can handle it.
            if (!consumed && event.getKeyCode() == KeyEvent.KEYCODE_BACK && pageStack.size() > 1) {
                popPage(true);
                // The page now on top may have been hidden when the popped one was added over it.
                showIfHidden(pageStack.peek());
                notifyPageChanged(pageStack.peek().pageId);
                return true;
            } else {
                return consumed;
            }
        } else {
            return false;
        }
    }

    @Override
    public void showPage(int pageId) {
        UiPage page = pageStack.peek();
        // The top already holds this id and is attached: only make sure it is visible, leaving the
        // stack as it is.
        if (page != null && page.pageId == pageId && page.isAdded()) {
            showIfHidden(page);
            return;
        }
        int depth = pageStack.getPageDepth(pageId);
        // Pops pages until the wanted one comes off, then pushes it back without a back-stack
        // entry; for example stack A,B,C with showPage(A) pops C, B and A, then re-pushes A.
        if (depth >= 0) {
            // The page is already on our stack, may be just hidden.
            while (true) {
                page = popPage(true);
                // Null means the stack ran empty or a back-stack pop failed, and a new page is
                // then created instead.
                if (page == null) {
                    break;
                }
                if (page.pageId == pageId) {
                    pushPage(page, false);
                    if (pageListener != null) {
                        pageListener.onPageChanged(pageId);
                    }
                    return;
                }
            }
        }

        // create a new page
        page = pageFactory.createPage(pageId);
        // createPage may return null; pushPage then only reports it, and the listener below is
        // still told about the change.
        pushPage(page, true);

        if (pageListener != null) {
            pageListener.onPageChanged(pageId);
        }
    }

    public final UiPage popPage(boolean real) {
        UiPage page = pageStack.peek();
        // With real false, the top is popped only when it is missing or was not pushed as new; a
        // top whose id is in pageIds stays and null is returned.
        if (real || page == null || !pageIds.contains(page.pageId)) {
            if (pageStack.size() > 0) {
                page = pageStack.pop();
                try {
                    // Each stack pop is paired with one fragment back-stack pop, and the id leaves
                    // pageIds only if that call does not throw.
                    fragmentManager.popBackStack();
                    if (page != null) {
                        pageIds.remove(page.pageId);
                    }
                    return page;
                } catch (IllegalStateException e) {//androidx.fragment.app.FragmentManagerImpl throw it
                    // The page is already off the stack at this point, its id stays in pageIds,
                    // and null is returned.
                    ExceptionUtils.reportThrowableWithTag("uipage",e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Action codes read by performTransaction; REMOVE_TOP_AND_ADD uses replace, so whatever
     * fragments the container holds are swapped out.
     */
    private static final int ACTION_ADD_PAGE = 2;
    private static final int ACTION_REMOVE_PAGE = 3;
    private static final int ACTION_REMOVE_TOP_AND_ADD = 1;

    private static final int ACTION_SHOW_PAGE = 4;
    private static final int ACTION_HIDE_PAGE = 5;

    public final void pushPage(UiPage page, boolean justAdd) {
        // A null page is reported through an abnormal pingback and a log line and leaves the stack
        // unchanged.
        if (page == null) {
            PassportStatistics.sendAbnormalPingback("","B1000","","","","","","");
            PassportHelper.logPassport("uipage", "passport push uiPage  back stack failed ");
            return;
        }
        if (justAdd) {
            // just add and show
            if (pageStack.size() > 0) {
                // The old top is hidden, not removed, and the new page is added over it with a
                // back-stack entry, so one fragment back-stack pop undoes the add.
                performTransaction(pageStack.peek(), ACTION_HIDE_PAGE, false);
                performTransaction(page, ACTION_ADD_PAGE, true);
            } else {
                // The first page replaces whatever the container holds, with no back-stack entry.
                performTransaction(page, ACTION_REMOVE_TOP_AND_ADD, false);
            }

            // Only pages pushed as new are recorded here; popPage(false) reads this set to decide
            // whether to keep the top.
            pageIds.add(page.pageId);
        } else {
            // show the page already on the top
            // or an existing page
            UiPage top = pageStack.peek();
            // A re-pushed page replaces the container when there is no top or the top was not
            // pushed as new; otherwise it is added over the hidden top. pageIds is not updated on
            // this path.
            if (top == null || !pageIds.contains(top.pageId)) {
                performTransaction(page, ACTION_REMOVE_TOP_AND_ADD, false);
            } else {
                performTransaction(pageStack.peek(), ACTION_HIDE_PAGE, false);
                performTransaction(page, ACTION_ADD_PAGE, true);
            }
        }
        // The page may still be hidden from an earlier push, so it is shown in a separate
        // transaction.
        showIfHidden(page);
    }

    public final void performTransaction(UiPage page, int action, boolean addBackStack) {
        if (page != null && container != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switch (action) {
                case ACTION_ADD_PAGE://using add operation, now Page is not exclusive on one FrameLayout
                    transaction.add(container.getId(), page);
                    // The stack is changed while the transaction is built, but the commit only
                    // schedules the fragment work, so for a moment the stack is ahead of the
                    // fragments.
                    pageStack.push(page);
                    break;
                case ACTION_REMOVE_TOP_AND_ADD:
                    transaction.replace(container.getId(), page);
                    pageStack.push(page);
                    break;
                case ACTION_REMOVE_PAGE:
                    transaction.remove(page);
                    pageStack.pop();
                    break;
                case ACTION_SHOW_PAGE:
                    transaction.show(page);
                    break;
                case ACTION_HIDE_PAGE:
                    transaction.hide(page);
                    break;
            }
            if (addBackStack) {
                transaction.addToBackStack(null);
            }
            // Allows committing after the activity state was saved; such a transaction is lost if
            // the activity is later restored from that state.
            transaction.commitAllowingStateLoss();
        }
    }

    public final void showIfHidden(UiPage page) {
        if (page != null && page.isHidden()) {
            performTransaction(page, ACTION_SHOW_PAGE, false);
        }
    }
}
