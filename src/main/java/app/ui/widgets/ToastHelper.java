/*
 * Builds and shows custom text toasts from the stand_toast_temp layout with a hidden icon.
 * buildToast wires the layout into a ToastHolder and returns the toast unshown. Except for
 * showToastSafely, the show methods check for a null context and show a short toast. API level 25
 * gets a SafeToast, other levels a plain Toast.
 */
package app.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.beat.R;

import display.compat.DensityUtils;
import ui.toast.TextGravityTask;
import ui.toast.ToastHolder;

public class ToastHelper {
    static {
        DensityUtils.dpToPx(75.0F);
    }

    /**
     * Builds the toast from the stand_toast_temp layout but does not show it. It is anchored
     * bottom-centre, the holder's sizePx (75dp) above the bottom.
     */
    public static Toast buildToast(Context context, CharSequence text, int duration) {
        // A fresh holder per call, so each toast has its own inflated view and state.
        final ToastHolder toastHolder = new ToastHolder(context);
        toastHolder.message = text;
        toastHolder.toast = Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 ? new SafeToast(toastHolder.context) : new Toast(toastHolder.context);
        View view = LayoutInflater.from(toastHolder.context).inflate(R.layout.stand_toast_temp, null);
        // Container, message and icon are looked up by id in the inflated layout; the message text
        // is set and the icon hidden, so only text shows.
        toastHolder.container = (LinearLayout) view.findViewById(R.id.container);
        (toastHolder.messageView = (TextView) view.findViewById(R.id.message)).setText(toastHolder.message);
        // Posted rather than run now, so the gravity task runs on a later pass of the UI thread,
        // once the view is attached.
        toastHolder.messageView.post(new TextGravityTask(toastHolder.messageView));
        (toastHolder.icon = (ImageView) view.findViewById(R.id.icon)).setVisibility(View.GONE);
        if (toastHolder.container != null && !TextUtils.isEmpty(toastHolder.idNames.get(R.id.container))) {
            String value = toastHolder.idNames.get(R.id.container);
        }
        if (toastHolder.messageView != null && !TextUtils.isEmpty(toastHolder.idNames.get(R.id.message))) {
            String value = toastHolder.idNames.get(R.id.message);
        }
        if (toastHolder.icon != null && !TextUtils.isEmpty(toastHolder.idNames.get(R.id.icon))) {
            String value = toastHolder.idNames.get(R.id.icon);
        }
        toastHolder.toast.setView(view);
        toastHolder.toast.setDuration(duration);
        toastHolder.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastHolder.sizePx);
        return toastHolder.toast;
    }

    /**
     * Resolves the string resource through context.getText, so styled text is kept; a null context
     * shows nothing.
     */
    public static void showToast(Context context, int id) {
        if (context != null) {
            buildToast(context, context.getText(id), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other show methods, it takes any duration and has no null check. A
     * NullPointerException while building or showing is printed and swallowed, so nothing appears.
     */
    public static void showToastSafely(Context context, CharSequence text, int duration) {
        try {
            buildToast(context, text, duration).show();
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same as showToast with text, taking a String.
     */
    public static void showTextToast(Context context, String text) {
        if (context != null) {
            buildToast(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Short toast with the given text; a null context shows nothing.
     */
    public static void showToast(Context context, CharSequence text) {
        if (context != null) {
            buildToast(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Alias of showToast(context, text).
     */
    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    /**
     * This and every int alias below are the same as showToast(context, resId): a short toast, and
     * nothing for a null context.
     */
    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showText(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastResId(Context context, int resId) {
        showToast(context, resId);
    }
}
