/*
 * Opens the soft keyboard for whichever view has focus in a weakly held Activity.
 */
package pay.support.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * 开启指定Activity的软键盘
 * 弱引用
 */
public class ShowKeyboardTask implements Runnable {

    public WeakReference<Activity> activityRef = null;

    public ShowKeyboardTask(Activity act) {
        activityRef = new WeakReference<Activity>(act);
    }

    public void run() {
        Activity act = activityRef.get();
        if (act == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the Activity was collected or no view has focus. Flag 0 requests no
        // special show mode.
        if (act.getCurrentFocus() != null) {
            imm.showSoftInput(act.getCurrentFocus(), 0);
        }
    }
}
