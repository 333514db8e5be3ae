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

/**
 * Extra text fields are handed over from the builder and applied in onCreate.
 */
public class AlertDialog2 extends GeneralAlertDialog {
    public String iconText;
    public String titleText;
    public String messageText;
    public String confirmText;
    public String cancelText;
    public String neutralText;
    public boolean applyTexts = true;

    public AlertDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only performs a getContext call while the view is visible. The text argument is not used.
     */
    public final void bindText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE) {
            getContext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.applyTexts) {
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
     * Subclasses fill in the button names in initButtons, which runs from each constructor after
     * super.
     */
    public abstract static class AlertDialogBuilder<T extends AlertDialog2> extends GeneralAlertDialog.Builder {
        public String confirmButtonName;
        public String cancelButtonName;
        public String neutralButtonName;
        public boolean textEnabled = true;
        public int layoutId;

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

        public void initButtons() {
        }

        @Override
        public GeneralAlertDialog create() {
            return buildDialog();
        }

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
            LinearLayout buttonLayout;
            LinearLayout.LayoutParams contentLp;
            Button cancelBtn;
            TextView title;
            ImageView iconView;
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Always uses the standard dialog style, whatever theme the builder was created with.
            GeneralAlertDialog dialog = instantiate(this.activity, R.style.standard_dialog_style);
            // emotionalStyle picks the emo layouts and styleId 1 picks the vertical variants. The
            // chosen layout id is also stored in layoutId.
            int layout2 = this.emotionalStyle ? this.styleId == 1 ? R.layout.stand_emo_dialog_vertical : R.layout.stand_emo_dialog : this.styleId == 1 ? R.layout.stand_noti_dialog_vertical : R.layout.stand_noti_dialog;
            this.layoutId = layout2;
            this.customView = inflater.inflate(layout2, null);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(this.dimAmount);
                window.setGravity(this.windowGravity);
            }
            iconView = (ImageView) this.customView.findViewById(R.id.icon_img);
            title = (TextView) this.customView.findViewById(R.id.title);
            TextView message = (TextView) this.customView.findViewById(R.id.message);
            LinearLayout optionView = (LinearLayout) this.customView.findViewById(R.id.option_ll);
            Button ok2 = (Button) this.customView.findViewById(R.id.confirm_btn);
            cancelBtn = (Button) this.customView.findViewById(R.id.cancel_btn);
            Button cancelButton = (Button) this.customView.findViewById(R.id.neutral_btn);
            buttonLayout = (LinearLayout) this.customView.findViewById(R.id.ll_content);
            closeBtn = (ImageView) this.customView.findViewById(R.id.close_img);
            divider = this.customView.findViewById(R.id.divider);
            singleLine = this.customView.findViewById(R.id.single_line);
            secondLine = this.customView.findViewById(R.id.second_line);
            layout = this.customView.findViewById(R.id.layout);
            titleLp = (LinearLayout.LayoutParams) title.getLayoutParams();
            contentLp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            // The icon is shown in the emotional style or when an icon drawable is set.
            iconView.setVisibility(this.emotionalStyle || this.iconDrawable != null ? View.VISIBLE : View.GONE);
            if (this.iconDrawable != null) {
                iconView.setImageDrawable(this.iconDrawable);
                if (this.emotionalStyle && (this.iconDrawable instanceof BitmapDrawable) && ((BitmapDrawable) this.iconDrawable).getBitmap() != null) {
                    Bitmap bitmap = ((BitmapDrawable) this.iconDrawable).getBitmap();
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    int width = layoutParams.width;
                    // Keeps the bitmap aspect ratio at the layout's fixed width. Example: a
                    // 200x100 bitmap at width 300 gives height 150. This needs a positive width,
                    // not wrap or match, and a bitmap with a non-zero width.
                    layoutParams.height = (bitmap.getHeight() * width) / bitmap.getWidth();
                    iconView.setLayoutParams(layoutParams);
                }
            }
            if (this.emotionalStyle) {
                LinearLayout innerLayout = (LinearLayout) this.customView.findViewById(R.id.layout);
                ViewGroup.LayoutParams p0 = innerLayout.getLayoutParams();
                if (p0 instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams) p0;
                    // In the emo layouts the inner layout's top margin is set to cornerRadius.
                    p1.topMargin = this.cornerRadius;
                    innerLayout.setLayoutParams(p1);
                }
            }
            if (!TextUtils.isEmpty(this.titleText)) {
                title.setText(this.titleText);
                title.setTypeface(Typeface.defaultFromStyle(1));
            } else {
                title.setVisibility(View.GONE);
                // Without a title, the content area takes the spare weight.
                contentLp.weight = 1.0f;
            }
            // Colors are applied only when they differ from the base color, so the layout defaults
            // stay otherwise.
            if (this.positiveTextColor != GeneralAlertDialog.getBaseColor(this.activity)) {
                ok2.setTextColor(this.positiveTextColor);
            }
            if (this.negativeTextColor != getBaseColor(this.activity)) {
                cancelBtn.setTextColor(this.negativeTextColor);
            }
            if (this.neutralTextColor != getBaseColor(this.activity)) {
                cancelButton.setTextColor(this.neutralTextColor);
            }
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new CloseClickListener(this, dialog));
            }
            if (optionView != null) {
                CheckBox optionCheckBox2 = (CheckBox) optionView.findViewById(R.id.option_checkbox);
                TextView optionButton2 = (TextView) optionView.findViewById(R.id.option_btn);
                ImageView optionArrow2 = (ImageView) optionView.findViewById(R.id.option_arrow);
                // The condition is always true, so the option row is always hidden.
                if (TextUtils.isEmpty(null)) {
                    optionView.setVisibility(View.GONE);
                } else {
                    optionView.setVisibility(View.VISIBLE);
                    optionButton2.setText((CharSequence) null);
                    optionView.setOnClickListener(null);
                    optionButton2.setTextColor(this.tintColor);
                    optionArrow2.setVisibility(this.showOptionArrow ? View.VISIBLE : View.GONE);
                    Drawable arrowDrawable2 = optionArrow2.getDrawable();
                    if (this.tintColor == ContextCompat.getColor(this.activity, R.color.base_green2_CLR)) {
                        arrowDrawable2.setLevel(1);
                    } else if (this.tintColor == ContextCompat.getColor(this.activity, R.color.vip_golden_text3_CLR)) {
                        arrowDrawable2.setLevel(2);
                    } else if (this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level2_CLR) || this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level1_CLR)) {
                        arrowDrawable2.setLevel(0);
                    } else {
                        arrowDrawable2.setLevel(1);
                        optionArrow2.setImageDrawable(tintDrawable(arrowDrawable2));
                    }
                    optionCheckBox2.setVisibility(this.showOptionCheckbox ? View.VISIBLE : View.GONE);
                    Drawable buttonDrawable = null;
                    // From API 23, getButtonDrawable is public. Earlier versions read the private
                    // field by reflection, and a failure leaves the drawable null, which skips
                    // tinting.
                    if (Build.VERSION.SDK_INT >= 23) {
                        buttonDrawable = optionCheckBox2.getButtonDrawable();
                    } else {
                        try {
                            Field field = CompoundButton.class.getDeclaredField("mButtonDrawable");
                            field.setAccessible(true);
                            buttonDrawable = (Drawable) field.get(optionCheckBox2);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (buttonDrawable != null) {
                        if (this.tintColor == ContextCompat.getColor(this.activity, R.color.base_green2_CLR) || this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level2_CLR) || this.tintColor == ContextCompat.getColor(this.activity, R.color.base_level3_CLR)) {
                            buttonDrawable.setLevel(1);
                        } else if (this.tintColor == ContextCompat.getColor(this.activity, R.color.vip_golden_text3_CLR)) {
                            buttonDrawable.setLevel(2);
                        } else {
                            buttonDrawable.setLevel(0);
                            optionCheckBox2.setButtonDrawable(tintDrawable(buttonDrawable));
                        }
                    }
                }
            }
            // The neutral button appears only when positive, negative and neutral texts are all
            // set.
            if (TextUtils.isEmpty(this.positiveText) || TextUtils.isEmpty(this.negativeText) || TextUtils.isEmpty(this.neutralText)) {
                cancelButton.setVisibility(View.GONE);
                singleLine.setVisibility(View.GONE);
            } else {
                cancelButton.setText(this.neutralText);
                // Clicking it reports BUTTON_NEUTRAL through neutralListener.
                cancelButton.setOnClickListener(new NegativeClickListener(this, dialog));
            }
            if (!TextUtils.isEmpty(this.positiveText)) {
                ok2.setText(this.positiveText);
                ok2.setOnClickListener(new PositiveClickListener(this, dialog));
            } else {
                ok2.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.negativeText)) {
                cancelBtn.setText(this.negativeText);
                cancelBtn.setOnClickListener(new ButtonClickListener(this, dialog));
            } else {
                cancelBtn.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.messageText)) {
                message.setText(this.messageText);
                message.setGravity(this.messageGravity);
                // Stage 2 is set before posting, so the runnable runs after the message has been
                // laid out.
                ShrinkTextRunnable stateRunnable = new ShrinkTextRunnable(message);
                stateRunnable.stage = 2;
                message.post(stateRunnable);
            } else if (this.footerView != null) {
                buttonLayout.removeAllViews();
                if (this.contentParams == null) {
                    // -2 is WRAP_CONTENT for both width and height.
                    this.contentParams = new ViewGroup.LayoutParams(-2, -2);
                }
                buttonLayout.addView(this.footerView, this.contentParams);
            } else {
                buttonLayout.setVisibility(View.GONE);
                titleLp.weight = 1.0f;
            }
            if (layout != null) {
                ThemeUtils.checkInit();
            }
            // Posted so the 340dp height limit is checked after the first layout.
            buttonLayout.post(new HeightLimitRunnable(buttonLayout, dpToPx(this.activity, 340.0f)));
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            if (this.dismissListener != null) {
                dialog.setOnDismissListener(this.dismissListener);
            }
            // With no title, the emo layouts give the message a 9dp top margin instead.
            if (this.emotionalStyle && message != null && TextUtils.isEmpty(this.titleText)) {
                ((ViewGroup.MarginLayoutParams) message.getLayoutParams()).topMargin = DensityUtils.dpToPxWithContext(message.getContext(), 9.0f);
            }
            // The cast assumes instantiate returned an AlertDialog2, otherwise a
            // ClassCastException is thrown. The builder button names are carried into the fields
            // that onCreate applies.
            dialog.setContentView(this.customView);
            ((AlertDialog2) dialog).iconText = null;
            ((AlertDialog2) dialog).titleText = null;
            ((AlertDialog2) dialog).messageText = null;
            ((AlertDialog2) dialog).confirmText = this.confirmButtonName;
            ((AlertDialog2) dialog).cancelText = this.cancelButtonName;
            ((AlertDialog2) dialog).neutralText = this.neutralButtonName;
            ((AlertDialog2) dialog).applyTexts = this.textEnabled;
            return (T) dialog;
        }
    }
}
