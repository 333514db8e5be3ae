/*
 * A dialog whose window gravity can be set when it is built, plus a Builder that carries the
 * title, message, button texts, colors, a custom content view and one click listener for the
 * buttons. The Builder's fields are public and are read directly, for example
 * PositiveClickListener calls its clickListener. ShrinkTextRunnable is a small state machine: once
 * its step is set to 1 and it is posted to a TextView, it first shrinks multi-line text and then
 * widens the line spacing.
 */
package app.router.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity, int theme, int gravity) {
        super(activity, theme);
        // Zero or a negative value keeps whatever gravity the theme gives the window.
        if (gravity > 0) getWindow().setGravity(gravity);
    }

    public static class Builder {
        public static final int DEFAULT_COLOR = Color.parseColor("#222222");
        public Activity activity;

        public String title;
        public String message;

        public String positiveText;
        public String neutralText;
        public String negativeText;

        public int titleColor = DEFAULT_COLOR;
        public int messageColor = DEFAULT_COLOR;
        public int buttonColor = DEFAULT_COLOR;

        public View contentView;
        public DialogInterface.OnClickListener clickListener;

        public Builder(Activity activity) {
            super();
            this.activity = activity;
        }

        public final int dp2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
            // 27.5, and with 0.5 added the result is 28 px.
            return (int) (dpValue * scale + 0.5);
        }

        public static class ShrinkTextRunnable implements Runnable {
            // 0:none 1:shrink,2:space
            public int step = 0;
            public TextView textView;

            public ShrinkTextRunnable(TextView textView) {
                super();
                this.textView = textView;
            }

            @Override
            public void run() {
                int lineCount = textView.getLineCount();
                // Text that fits on one line needs no change, and step is left as it is.
                if (lineCount <= 1) {
                    return;
                } else {
                    if (step == 1) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        step = 2;
                        // Reposts itself so the next pass sees the line count after the smaller
                        // size is laid out. If the text still wraps then, the line spacing is
                        // widened.
                        textView.post(this);
                    } else if (step == 2) {
                        textView.setLineSpacing(0, 1.2f);
                        // Back at 0, any later run does nothing until step is set to 1 again.
                        step = 0;
                    }
                }
            }
        }
    }
}
