/*
 * Toast that, on API 25 only, reaches by reflection into the toast's internal mTN object and swaps
 * its mHandler for a proxy that catches BadTokenException. The reflected fields are cached in
 * static fields and reused by later instances.
 */
package web.helper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat extends Toast {

    public static Field tnField;
    public static Field handlerField;

    public ToastCompat(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) { // Android 7.1 上替换 Toast 内部 Handler，捕获 BadTokenException
            try {
                if (tnField == null) {
                    tnField = Toast.class.getDeclaredField("mTN");
                    tnField.setAccessible(true);
                }
                Object tn = tnField.get(this);
                // The handler field is looked up once, from the class of the first non-null mTN.
                if (tn != null && handlerField == null) {
                    handlerField = tn.getClass().getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                }
                if (handlerField != null) {
                    Handler handler = (Handler) handlerField.get(tn);
                    handlerField.set(tn, new HandlerProxy(handler));
                }
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static class HandlerProxy extends Handler {
        public final Handler delegate;

        public HandlerProxy(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only BadTokenException is swallowed; other exceptions from the delegate propagate.
            try {
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
