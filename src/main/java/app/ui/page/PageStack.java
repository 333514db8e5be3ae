package app.ui.page;

import java.util.EmptyStackException;
import java.util.LinkedHashMap;
import java.util.Stack;

import framework.core.android.ui.account.page.ExceptionUtils;

public class PageStack extends Stack<UiPage> {
    public LinkedHashMap<Integer, UiPage> pageMap = new LinkedHashMap<Integer, UiPage>();


    /**
     * Reports and returns null on an empty stack instead of throwing EmptyStackException.
     */
    @Override
    public synchronized UiPage peek() {
        try {
            return super.peek();
        } catch (EmptyStackException e) {
            ExceptionUtils.reportThrowableWithTag("PPageStack--> ",e);
        }
        return null;
    }

    /**
     * Index by pageId so getPageDepth can find the page.
     */
    @Override
    public UiPage push(UiPage page) {
        if (page != null) {
            pageMap.put(page.pageId, page);
        }
        return super.push(page);
    }

    /**
     * See how deep a page is in this stack.
     *
     * @param pageId the page id
     * @return the position of the page counted from the bottom of the stack,
     * or -1 if the page is not in the stack.
     */
    public int getPageDepth(int pageId) {
        // search counts from the top starting at 1; with 3 pages the top gives 3-1=2 and the
        // bottom 3-3=0.
        int depth;
        if (pageMap.containsKey(pageId)) {
            int position = search(pageMap.get(pageId));
            depth = position < 0 ? position : (size() - position);
        } else {
            depth = -1;
        }
        return depth;
    }

    @Override
    public synchronized UiPage pop() {
        UiPage page = super.pop();
        if (page != null) {
            pageMap.remove(page.pageId);
        }
        return page;
    }
}
