/*
 * Alert dialog whose onCreate looks up its icon, title, message and three buttons. Its setTitle
 * copies the window title into that title view once the view is bound. The nested Builder collects
 * texts, listeners, colors, gravity and flags against an Activity. A self-referencing type
 * parameter lets chained setters return the subclass builder. show calls create and then shows the
 * result, logging a BadTokenException instead of throwing it. The builder also carries runnables
 * that shrink long text and cap a view's height, plus a quiet dismiss and a drawable tint helper.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.debuglog.DebugLog;

import com.iqiyi.beat.R;

public class GeneralAlertDialog extends Dialog {
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;
    public Button cancelButton;
    public Button neutralButton;
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Same color resource that the Builder constructor uses for the tint and for all three button
     * text colors.
     */
    public static int getBaseColor(Context context) {
        return androidx.core.content.ContextCompat.getColor(context, R.color.base_level1_CLR);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These fields are assigned only when onCreate runs, so before that they are null; this is
        // why setTitle checks titleView.
        iconView = findViewById(R.id.icon_img);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        confirmButton = findViewById(R.id.confirm_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        neutralButton = findViewById(R.id.neutral_btn);
        View divider = findViewById(R.id.divider);
        View singleLineView = findViewById(R.id.single_line);
        View secondLineView = findViewById(R.id.second_line);
        ImageView closeImg = findViewById(R.id.close_img);
        CheckBox optionCheckbox = findViewById(R.id.option_checkbox);
        TextView optionBtn = findViewById(R.id.option_btn);
        ImageView optionArrow = findViewById(R.id.option_arrow);
        View optionLayout = findViewById(R.id.option_ll);
    }

    public GeneralAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Before onCreate has bound titleView, only the window title changes; after that, the
        // layout's title view shows the same text.
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * V is the concrete builder type, so each setter's unchecked (V) this cast lets calls chain on
     * a subclass builder without losing its methods. T is the dialog type that create and show
     * return.
     */
    public static class Builder<T extends GeneralAlertDialog, V extends Builder<T, V>> {
        public Activity activity;
        public int styleId = 0;
        public boolean emotionalStyle = false;

        public String level1ColorName = "$base_level1_CLR";
        public String level2ColorName = "$base_level2_CLR";
        public String lineColorName = "$base_line_CLR";

        public int tintColor;
        public int positiveTextColor;
        public int negativeTextColor;
        public int neutralTextColor;
        public int extraFlags;
        public CharSequence titleText;
        public CharSequence messageText;
        public int messageGravity = Gravity.CENTER;
        public boolean cancelable = true;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public int windowGravity = Gravity.CENTER;
        public boolean canceledOnTouchOutside = false;
        public DialogInterface.OnDismissListener dismissListener;


        /**
         * Does nothing when autoDismiss is false; otherwise a BadTokenException from a window
         * that is already gone is swallowed.
         */
        public static void dismissQuietly(Builder builder, Dialog dialog) {

            if (builder.autoDismiss) {
                try {
                    dialog.dismiss();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }

        /**
         * Tints the wrapped drawable returned by DrawableCompat.wrap, not the argument, so the result must be used.
         */
        public final Drawable tintDrawable(Drawable drawable) {
            Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
            wrapped.setTint(this.tintColor);
            return wrapped;
        }

        public V setPositiveButton(int textRes, DialogInterface.OnClickListener onClickListener) {
            // The resource is resolved through activity at call time, so activity must be
            // non-null; the constructor sets it.
            this.positiveText = this.activity.getText(textRes);
            this.positiveListener = onClickListener;
            return (V) this;
        }

        public T create() {
            throw null;
        }


        public int cornerRadius;

        /**
         * Rounds to the nearest pixel by adding 0.5 before the int cast. At density 3.0, 25dp
         * gives 75.5 and becomes 75; at density 2.625 it gives 66.125 and becomes 66.
         */
        public final int dpToPx(Context context, float dp){
            return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5);
        }
        public V setMessage(int textRes){
            this.messageText = this.activity.getText(textRes);
            return (V) this;
        }

        public V setNegativeButtonRes(int textRes, DialogInterface.OnClickListener onClickListener){
            // Resolves the text and then delegates, so both negative-button setters store the text
            // and the listener the same way.
            return setNegativeButtonText(this.activity.getText(textRes), onClickListener);
        }
        public V setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener onClickListener){
            this.negativeText = text;
            this.negativeListener = onClickListener;
            return (V) this;
        }

        public V setTitle(int textRes) {
            this.titleText = this.activity.getText(textRes);
            return (V) this;
        }

        public boolean autoDismiss = true;
        public boolean showOptionArrow = true;

        public boolean showOptionCheckbox = true;

        /**
         * Runs in stages: stage 1 sets 15dp text and reposts itself, stage 2 sets 1.2x line
         * spacing and resets to 0. A single-line text stops it at once, and stage 0 does nothing.
         */
        public static class ShrinkTextRunnable implements Runnable {
            /**
             * A caller must set stage to 1 before running it, because with the default 0 run
             * returns without changing anything.
             */
            public int stage = 0;
            public TextView textView;

            public ShrinkTextRunnable(TextView textView){
                this.textView = textView;
            }

            @Override
            public void run(){
                // The line count is checked on every stage. If the 15dp text already fits on one
                // line, the line-spacing stage is skipped.
                if(this.textView.getLineCount() <= 1){
                    return;
                }
                if(this.stage == 1){
                    this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    this.stage = 2;
                    // Stage 2 runs as a separate message on the view's queue, so its line-count
                    // check comes after this call returns and not within it.
                    this.textView.post(this);
                } else if(this.stage == 2){
                    this.textView.setLineSpacing(0.0f, 1.2f);
                    this.stage = 0;
                }
            }
        }

        public ViewGroup.LayoutParams contentParams = null;
        public View customView;

        /**
         * Caps a view's height. getHeight is 0 before layout, so running this earlier leaves the
         * view unchanged. With maxHeight 600, a view at 800 gets a fixed height of 600; a view at
         * 500 keeps its params untouched.
         */
        public static class HeightLimitRunnable implements Runnable {
            public View view;
            public int maxHeight;

            public HeightLimitRunnable(View view, int maxHeight){
                this.view = view;
                this.maxHeight = maxHeight;
            }

            @Override
            public void run(){
                if(this.view.getHeight() > this.maxHeight){
                    ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
                    layoutParams.height = this.maxHeight;
                    // Setting the modified params back makes the view request a new layout with
                    // the fixed height.
                    this.view.setLayoutParams(layoutParams);
                }
            }
        }

        public float dimAmount = 0.6f;

        public View footerView;
        public Drawable iconDrawable;

        public Builder(Activity activity, int styleId, boolean emotionalStyle){
            this.activity = activity;
            this.styleId = styleId;
            this.emotionalStyle = emotionalStyle;
            // 25dp converted to pixels through dpToPx; at density 3.0 that is 75.
            this.cornerRadius = dpToPx(activity, 25.0f);
            // The tint and all three button text colors start from the same color resource, and
            // the public fields can replace them.
            this.tintColor = androidx.core.content.ContextCompat.getColor(activity, R.color.base_level1_CLR);
            this.positiveTextColor = androidx.core.content.ContextCompat.getColor(activity, R.color.base_level1_CLR);
            this.negativeTextColor = androidx.core.content.ContextCompat.getColor(activity, R.color.base_level1_CLR);
            this.neutralTextColor = androidx.core.content.ContextCompat.getColor(activity, R.color.base_level1_CLR);
        }

        /**
         * If the window token is rejected, the exception is logged and the dialog is still
         * returned, so the returned dialog may not be showing.
         */
        public T show() {
            T dialog = create();
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                DebugLog.errorThrowable("GeneralAlertDialog", e);
            }
            return dialog;
        }
    }
}
