/*
 * Builds the app's standard alert dialogs from a builder's settings.
 * AlertDialogBuilder.buildDialog inflates one of four layouts and fills the title, message, icon
 * and up to three buttons from the builder's fields. It wires button clicks to listener objects
 * that call back into the builder, then gives the finished view to the dialog. Subclass builders
 * supply the concrete dialog type through createDialog or instantiate, and preset button names in
 * initButtons, which every constructor calls. After building, the button names and the textEnabled
 * flag are copied onto the dialog, and onCreate later passes each non-empty stored text with its
 * view to bindText.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import java.lang.reflect.Field;

import app.theme2.ThemeUtils;
import display.compat.DensityUtils;

public class AlertDialog2 extends GeneralAlertDialog {
    /**
     * Set at the end of buildDialog, which always sets iconText, titleText and messageText to
     * null, so on that path only the three button texts can reach onCreate.
     */
    public String iconText;
    public String titleText;
    public String messageText;
    public String confirmText;
    public String cancelText;
    public String neutralText;
    /**
     * When false, onCreate skips every bindText call; buildDialog copies it from the builder's
     * textEnabled.
     */
    public boolean applyTexts = true;

    public AlertDialog2(Context context, int theme) {
        super(context, theme);
    }

    public final void bindText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE) {
            getContext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.applyTexts) {
            // Each text is passed on only when non-empty, so a null or "" field leaves its view
            // untouched.
            if (!TextUtils.isEmpty(this.iconText)) {
                this.bindText(this.iconView, this.iconText);
            }
            if (!TextUtils.isEmpty(this.titleText)) {
                this.bindText(this.titleView, this.titleText);
            }
            if (!TextUtils.isEmpty(this.messageText)) {
                this.bindText(this.messageView, this.messageText);
            }
            if (!TextUtils.isEmpty(this.confirmText)) {
                this.bindText(this.confirmButton, this.confirmText);
            }
            if (!TextUtils.isEmpty(this.cancelText)) {
                this.bindText(this.cancelButton, this.cancelText);
            }
            if (!TextUtils.isEmpty(this.neutralText)) {
                this.bindText(this.neutralButton, this.neutralText);
            }
        }
    }

    /**
     * Generic builder in which T is the dialog subclass that buildDialog returns. Every
     * constructor calls initButtons right after the base builder constructor, so a subclass's
     * preset names are in place before any setter the caller uses.
     */
    public abstract static class AlertDialogBuilder<T extends AlertDialog2> extends GeneralAlertDialog.Builder {
        public String confirmButtonName;
        public String cancelButtonName;
        public String neutralButtonName;
        /**
         * Copied into the built dialog's applyTexts.
         */
        public boolean textEnabled = true;
        /**
         * Records which of the four layouts the most recent buildDialog inflated; it is
         * overwritten on each build.
         */
        public int layoutId;

        /**
         * Uses theme 0 and emotionalStyle false.
         */
        public AlertDialogBuilder(Activity activity) {
            super(activity, 0, false);
            initButtons();
        }

        public AlertDialogBuilder(Activity activity, int theme) {
            super(activity, theme, false);
            initButtons();
        }

        public AlertDialogBuilder(Activity activity, int theme, boolean emotionalStyle) {
            super(activity, theme, emotionalStyle);
            initButtons();
        }

        /**
         * Hook for subclasses to preset the button name fields; here it is empty, so the names
         * stay null and the dialog's matching texts are null.
         */
        public void initButtons() {
        }

        @Override
        public GeneralAlertDialog create() {
            // Every create call goes through buildDialog, so the same layout and wiring apply to
            // all dialogs built this way.
            return buildDialog();
        }

        /**
         * The default defers to createDialog; the subclasses shown override it to construct their
         * type directly. Whatever it returns must be an AlertDialog2, because buildDialog casts
         * the result to set its texts.
         */
        public GeneralAlertDialog instantiate(Activity activity, int theme) {
            return createDialog(activity, theme);
        }

        public abstract T createDialog(Activity activity, int theme);

        public T buildDialog() {
            ImageView closeBtn;
            View divider;
            View singleLine;
            View secondLine;
            View layout;
            LinearLayout.LayoutParams titleLp;
            LinearLayout contentLayout;
            LinearLayout.LayoutParams contentLp;
            Button cancelBtn;
            TextView title;
            ImageView iconView;
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog always gets R.style.standard_dialog_style here, whatever theme was given
            // to the builder's constructor.
            GeneralAlertDialog dialog = instantiate(this.activity, R.style.standard_dialog_style);
            // emotionalStyle picks the emo layouts and styleId 1 picks the vertical variants. The
            // chosen layout id is also stored in layoutId.
            int layoutId = this.emotionalStyle ? this.styleId == 1 ? R.layout.stand_emo_dialog_vertical : R.layout.stand_emo_dialog : this.styleId == 1 ? R.layout.stand_noti_dialog_vertical : R.layout.stand_noti_dialog;
            this.layoutId = layoutId;
            // Inflated with no parent view; it is attached to the dialog only by setContentView
            // near the end.
            this.customView = inflater.inflate(layoutId, null);

            Window window = dialog.getWindow();
            // Dim amount and gravity are applied only when the dialog already has a window.
            if (window != null) {
                window.setDimAmount(this.dimAmount);
                window.setGravity(this.windowGravity);
            }
            iconView = (ImageView) this.customView.findViewById(R.id.icon_img);
            title = (TextView) this.customView.findViewById(R.id.title);
            TextView message = (TextView) this.customView.findViewById(R.id.message);
            LinearLayout optionView = (LinearLayout) this.customView.findViewById(R.id.option_ll);
            Button confirmBtn = (Button) this.customView.findViewById(R.id.confirm_btn);
            cancelBtn = (Button) this.customView.findViewById(R.id.cancel_btn);
            Button neutralBtn = (Button) this.customView.findViewById(R.id.neutral_btn);
            contentLayout = (LinearLayout) this.customView.findViewById(R.id.ll_content);
            closeBtn = (ImageView) this.customView.findViewById(R.id.close_img);
            divider = this.customView.findViewById(R.id.divider);
            singleLine = this.customView.findViewById(R.id.single_line);
            secondLine = this.customView.findViewById(R.id.second_line);
            layout = this.customView.findViewById(R.id.layout);
            // The layout params of the title and the content area are kept so that the weight of
            // one can be set to 1 when the other is hidden.
            titleLp = (LinearLayout.LayoutParams) title.getLayoutParams();
            contentLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // The icon is shown in the emotional style or when an icon drawable is set.
            iconView.setVisibility(this.emotionalStyle || this.iconDrawable != null ? View.VISIBLE : View.GONE);
            if (this.iconDrawable != null) {
                iconView.setImageDrawable(this.iconDrawable);
                // In the emotional style a bitmap icon keeps its aspect ratio at the layout's
                // fixed width.
                if (this.emotionalStyle && (this.iconDrawable instanceof BitmapDrawable) && ((BitmapDrawable) this.iconDrawable).getBitmap() != null) {
                    Bitmap bitmap = ((BitmapDrawable) this.iconDrawable).getBitmap();
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    int width = layoutParams.width;
                    // Integer math: a width of 300 px and a 600x400 bitmap give a height of
                    // 400*300/600 = 200.
                    layoutParams.height = (bitmap.getHeight() * width) / bitmap.getWidth();
                    iconView.setLayoutParams(layoutParams);
                }
            }
            if (this.emotionalStyle) {
                LinearLayout innerLayout = (LinearLayout) this.customView.findViewById(R.id.layout);
                ViewGroup.LayoutParams params = innerLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    // In the emo layouts the inner layout's top margin is set to cornerRadius.
                    marginParams.topMargin = this.cornerRadius;
                    innerLayout.setLayoutParams(marginParams);
                }
            }
            // A missing title hides the title view and gives the content area weight 1, so it
            // takes the freed space.
            if (!TextUtils.isEmpty(this.titleText)) {
                title.setText(this.titleText);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                title.setVisibility(View.GONE);
                contentLp.weight = 1.0f;
            }
            // A custom color is applied only when it differs from getBaseColor for the activity;
            // otherwise the button keeps the color from the layout.
            if (this.positiveTextColor != GeneralAlertDialog.getBaseColor(this.activity)) {
                confirmBtn.setTextColor(this.positiveTextColor);
            }
            if (this.negativeTextColor != getBaseColor(this.activity)) {
                cancelBtn.setTextColor(this.negativeTextColor);
            }
            if (this.neutralTextColor != getBaseColor(this.activity)) {
                neutralBtn.setTextColor(this.neutralTextColor);
            }
            // Not every layout contains the close image, hence the null check; tapping it
            // dismisses through CloseClickListener.
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new CloseClickListener(this, dialog));
            }
            if (optionView != null) {
                CheckBox optionCheckBox = (CheckBox) optionView.findViewById(R.id.option_checkbox);
                TextView optionButton = (TextView) optionView.findViewById(R.id.option_btn);
                ImageView optionArrow = (ImageView) optionView.findViewById(R.id.option_arrow);
                if (TextUtils.isEmpty(null)) {
                    optionView.setVisibility(View.GONE);
                } else {
                    optionView.setVisibility(View.VISIBLE);
                    optionButton.setText((CharSequence) null);
                    optionView.setOnClickListener(null);
                    optionButton.setTextColor(this.tintColor);
                    optionArrow.setVisibility(this.showOptionArrow ? View.VISIBLE : View.GONE);
                    Drawable arrowDrawable = optionArrow.getDrawable();
                    if (this.tintColor == ContextCompat.getColor(this.activity, R.color.base_green2_CLR)) {
                        arrowDrawable.setLevel(1);
                    } else if (this.tintColor == ContextCompat.getColor(this.activity, R.color.vip_golden_text3_CLR)) {
                        arrowDrawable.setLevel(2);
                    } else if (this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level2_CLR) || this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level1_CLR)) {
                        arrowDrawable.setLevel(0);
                    } else {
                        arrowDrawable.setLevel(1);
                        optionArrow.setImageDrawable(tintDrawable(arrowDrawable));
                    }
                    optionCheckBox.setVisibility(this.showOptionCheckbox ? View.VISIBLE : View.GONE);
                    Drawable buttonDrawable = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        buttonDrawable = optionCheckBox.getButtonDrawable();
                    } else {
                        try {
                            Field field = CompoundButton.class.getDeclaredField("mButtonDrawable");
                            field.setAccessible(true);
                            buttonDrawable = (Drawable) field.get(optionCheckBox);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    if (buttonDrawable != null) {
                        if (this.tintColor == ContextCompat.getColor(this.activity, R.color.base_green2_CLR) || this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level2_CLR) || this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level3_CLR)) {
                            buttonDrawable.setLevel(1);
                        } else if (this.tintColor == ContextCompat.getColor(this.activity, R.color.vip_golden_text3_CLR)) {
                            buttonDrawable.setLevel(2);
                        } else {
                            buttonDrawable.setLevel(0);
                            optionCheckBox.setButtonDrawable(tintDrawable(buttonDrawable));
                        }
                    }
                }
            }
            // The neutral button needs all three texts. With positive "OK", negative "Cancel" and
            // an empty neutral text, it is hidden along with singleLine.
            if (TextUtils.isEmpty(this.positiveText) || TextUtils.isEmpty(this.negativeText) || TextUtils.isEmpty(this.neutralText)) {
                neutralBtn.setVisibility(View.GONE);
                singleLine.setVisibility(View.GONE);
            } else {
                neutralBtn.setText(this.neutralText);
                neutralBtn.setOnClickListener(new NeutralClickListener(this, dialog));
            }
            // secondLine is hidden when either the confirm or the cancel button is hidden, so both
            // texts are needed for it to show.
            if (!TextUtils.isEmpty(this.positiveText)) {
                confirmBtn.setText(this.positiveText);
                confirmBtn.setOnClickListener(new PositiveClickListener(this, dialog));
            } else {
                confirmBtn.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.negativeText)) {
                cancelBtn.setText(this.negativeText);
                cancelBtn.setOnClickListener(new NegativeClickListener(this, dialog));
            } else {
                cancelBtn.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }
            // Content priority is message text first, then footerView. With neither, the content
            // area is hidden and the title takes weight 1.
            if (!TextUtils.isEmpty(this.messageText)) {
                message.setText(this.messageText);
                message.setGravity(this.messageGravity);
                ShrinkTextRunnable stateRunnable = new ShrinkTextRunnable(message);
                // stage is set before posting, so the queued runnable starts at stage 2 when it
                // runs.
                stateRunnable.stage = 2;
                message.post(stateRunnable);
            } else if (this.footerView != null) {
                // The layout's children are removed so footerView replaces them. The default
                // WRAP_CONTENT params are stored in contentParams and reused on later builds.
                contentLayout.removeAllViews();
                if (this.contentParams == null) {
                    this.contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                contentLayout.addView(this.footerView, this.contentParams);
            } else {
                contentLayout.setVisibility(View.GONE);
                titleLp.weight = 1.0f;
            }
            if (layout != null) {
                ThemeUtils.checkInit();
            }
            // Queued on the content layout with 340 dp converted to pixels, so it runs on a later
            // pass of the UI thread's message queue rather than during this build.
            contentLayout.post(new HeightLimitRunnable(contentLayout, dpToPx(this.activity, 340.0f)));
            // Cancel behaviour comes from the builder; the dismiss listener is set only when one
            // exists.
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            if (this.dismissListener != null) {
                dialog.setOnDismissListener(this.dismissListener);
            }
            // With no title, the emo layouts give the message a 9dp top margin instead.
            if (this.emotionalStyle && message != null && TextUtils.isEmpty(this.titleText)) {
                ((ViewGroup.MarginLayoutParams) message.getLayoutParams()).topMargin = DensityUtils.dpToPxWithContext(message.getContext(), 9.0f);
            }
            // The content view is set only after every child view has been configured.
            dialog.setContentView(this.customView);
            ((AlertDialog2) dialog).iconText = null;
            ((AlertDialog2) dialog).titleText = null;
            ((AlertDialog2) dialog).messageText = null;
            ((AlertDialog2) dialog).confirmText = this.confirmButtonName;
            ((AlertDialog2) dialog).cancelText = this.cancelButtonName;
            ((AlertDialog2) dialog).neutralText = this.neutralButtonName;
            ((AlertDialog2) dialog).applyTexts = this.textEnabled;
            // Unchecked cast; the base instantiate returns createDialog's T, and each subclass
            // override shown returns its own dialog type.
            return (T) dialog;
        }
    }
}
