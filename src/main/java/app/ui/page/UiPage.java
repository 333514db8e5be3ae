package app.ui.page;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * This class represents a simple page in the UI. It will be used as an
 * basic element of a virtual back stack. It should be easy to manage
 * pages as a individual unit.
 */
public class UiPage extends Fragment {
    /**
     * Key used by PageStack, PageFactory and pageIds.
     */
    public int pageId;

    /**
     * By default no key is consumed.
     */
    public boolean onPageKey(int keyCode, KeyEvent event) {
        return false;
    }
}
