/*
 * Toast that, on API level 25 only, replaces the mHandler of Toast's private mTN object with a
 * SafeHandler around the original. A WindowManager.BadTokenException raised while the toast
 * handles its messages is then caught and printed. The private fields are found by reflection once
 * and cached statically for all instances.
 */
package app.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends Toast {

    public static class SafeHandler extends Handler {
        public final Handler handler;

        public SafeHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                handler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    public static Field tnField;
    public static Field handlerField;

    public SafeToast(Context context) {
        super(context);
        // Other API levels keep the stock handler. If a field lookup or access fails, the error is
        // printed and this toast stays unwrapped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                if (tnField == null) {
                    tnField = Toast.class.getDeclaredField("mTN");
                    tnField.setAccessible(true);
                }
                Object tn = tnField.get(this);
                // handlerField is looked up on the class of the first mTN object seen and reused
                // for later toasts.
                if (tn != null && handlerField == null) {
                    handlerField = tn.getClass().getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                }

                if (handlerField != null) {
                    Handler handler = (Handler) handlerField.get(tn);
                    handlerField.set(tn, new SafeHandler(handler));
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
