package framework.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Toast 工具：文本或字符串资源的提示，以及贴在某个控件上方的气泡提示。
 */
public final class ToastUtils {

    /**
     * The activity registered by {@link #initActivity}; used when a caller passes no context.
     */
    private static WeakReference<Activity> activityRef;

    private ToastUtils() {
    }

    public static void initActivity(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    private static Context resolve(Context context) {
        if (context != null) {
            return context;
        }
        return activityRef != null ? activityRef.get() : null;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(resolve(context), text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        Context target = resolve(context);
        if (target == null || text == null) {
            return;
        }
        Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Context target = resolve(context);
        if (target == null) {
            return;
        }
        Toast.makeText(target, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastResId(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Bit 2 of mask selects the default duration (1, Toast.LENGTH_LONG) in place of the one passed.
     */
    public static void show(Context context, CharSequence text, int duration, int mask) {
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        Context target = resolve(context);
        if (target == null || text == null) {
            return;
        }
        Toast.makeText(target, text, duration).show();
    }

    /**
     * Shows the string as a small dark bubble just above the anchor view; it closes by itself
     * after three seconds or on an outside touch.
     */
    public static void showBubbleTip(Activity activity, View anchor, int resId) {
        if (activity == null || anchor == null || activity.isFinishing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView tip = new TextView(activity);
        tip.setText(resId);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padH = (int) (10 * density);
        int padV = (int) (6 * density);
        tip.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(4 * density);
        tip.setBackground(background);

        final PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int yOffset = -(anchor.getHeight() + tip.getMeasuredHeight());
        popup.showAsDropDown(anchor, 0, yOffset, Gravity.START);
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, 3000);
    }
}
