/*
 * Builds and shows a themed alert dialog with up to three buttons, a title, and either a text
 * message or a custom view. Callers set public fields or use the chained setters on
 * CustomDialog.Builder, then call create or show. create inflates a horizontal or vertical layout,
 * hides whatever is missing, and wires the buttons so that each click runs its listener and then
 * dismisses; it sets the content view last. Default button colors are read once from ThemeHolder
 * when Builder is first loaded, and a posted LineSpacingAdjuster later tunes multiline message
 * text.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;

public class CustomDialog extends Dialog{
    /**
     * A positive gravity is applied to the window. create passes -1, so its dialogs skip this step
     * and are centered on the window later.
     */
    public CustomDialog(Activity context, int theme, int gravity) {
        super(context, theme);
        if (gravity > 0) {
            getWindow().setGravity(gravity);
        }
    }

    /**
     * Holds dialog options until create reads them. Each create inflates a fresh content view and
     * overwrites contentView.
     */
    public static class Builder {
        public Activity context;
        /**
         * Static, so the three color constants below are parsed from it once and do not follow
         * later theme changes.
         */
        public static ThemeColors sharedTheme = ThemeHolder.INSTANCE.colors;

        public final static int cancelTextColor = StringUtils.parseColor(sharedTheme.colorHeadingDark);
        public final static int neutralTextColor = StringUtils.parseColor(sharedTheme.colorCaptionDark);
        public final static int positiveTextColor = StringUtils.parseColor(sharedTheme.colorBodyDark);

        public String message;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        public View contentView;
        public String title;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;

        public DialogInterface.OnDismissListener dismissListener;

        /**
         * Posted as a task so that line counts are read after layout. At step 1 it shrinks
         * multiline text to 15 dp and reposts itself. At step 2, if the text is still multiline,
         * it sets a 1.2 line-spacing multiplier. Single-line text is left alone at either step,
         * and step 0 does nothing.
         */
        public static class LineSpacingAdjuster implements Runnable {
            public TextView textView;
            public int step = 0;
            public LineSpacingAdjuster(TextView tv) {
                this.textView = tv;
            }

            @Override
            public void run() {
                if (textView.getLineCount() <= 1)
                    return; // only set line space for multiline textview

                if (step == 1) {
                    // step 1, decrease text size and check again
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    step = 2;
                    // Reposting lets the new size be laid out before the line count is checked
                    // again.
                    textView.post(this);
                } else if (step == 2) {
                    // step 2, set line spacing
                    textView.setLineSpacing(0, 1.2f);
                    // Resetting to 0 makes any further run a no-op.
                    step = 0;
                }
            }
        }

        public View customView;
        public boolean tightMargins = false;
        public boolean cancelableOnTouchOutside = false;
        /**
         * Read only by the vertical layout; a value of 0 or less hides the icon.
         */
        public int iconResId;

        // whether the layout direction is vertical
        public boolean verticalLayout = false;

        /**
         * These start at the theme defaults. create calls setTextColor only when a value differs,
         * so an unchanged button keeps the layout's own color.
         */
        public int positiveColor = positiveTextColor;
        public int negativeColor = cancelTextColor;
        public int neutralColor = neutralTextColor;

        public boolean boldPositive = false;

        public Builder(Activity context) {
            this.context = context;
        }

        public final int dpToPx(Context context, float dp) {
            float density = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel by adding 0.5 before truncating: 12.4 dp at density 2.0
            // gives 24.8 + 0.5 = 25.3, so 25 px.
            return (int) (dp * density + 0.5);
        }

        /**
         * The Boolean is unboxed, so passing null throws NullPointerException.
         */
        public Builder setCanceledOnTouchOutside(Boolean flag) {
            this.cancelableOnTouchOutside = flag;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Any styling in the resource text is dropped, since the field holds a plain String.
            this.positiveText = context.getString(textId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Builds through create and shows at once; the returned dialog lets the caller dismiss it
         * later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public CustomDialog create() {
            // The -1 gravity stops the constructor from setting gravity; the window is centered
            // just below.
            final CustomDialog dialog = new CustomDialog(context, R.style.psdk_custom_dialog_style, -1);

            if (!verticalLayout) {
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_psdk_custom, null);
            } else {
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_psdk_vertical_custom, null);
                ImageView img = (ImageView) contentView.findViewById(R.id.img);
                if (iconResId > 0) {
                    img.setVisibility(View.VISIBLE);
                    img.setBackgroundResource(iconResId);
                } else {
                    img.setVisibility(View.GONE);
                }
            }

            final Window window = dialog.getWindow();
            if (window != null) {
                // Dims the screen behind the dialog to 60 percent.
                window.setDimAmount(0.6F);
                window.setGravity(Gravity.CENTER);
            }

            TextView titleTV = (TextView) contentView.findViewById(R.id.title);
            TextView confirmBtn = (TextView) contentView.findViewById(R.id.confirm_btn);
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
            final TextView neutralBtn = (TextView) contentView.findViewById(R.id.neutral_btn);
            LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
            LinearLayout layout = (LinearLayout)contentView.findViewById(R.id.layout);
            LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
            LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) llContent.getLayoutParams();

            // With no title, the content area takes weight 1 to fill the freed space.
            if (!TextUtils.isEmpty(title)) {
                titleTV.setText(this.title);
                titleTV.getPaint().setFakeBoldText(true);
            } else {
                titleTV.setVisibility(View.GONE);
                contentLP.weight = 1;
            }

            if (boldPositive) {
                confirmBtn.getPaint().setFakeBoldText(true);
            }

            if (positiveColor != positiveTextColor) {
                confirmBtn.setTextColor(positiveColor);
            }

            if (negativeColor != cancelTextColor) {
                cancelBtn.setTextColor(negativeColor);
            }

            if (neutralColor != neutralTextColor) {
                neutralBtn.setTextColor(neutralColor);
            }

            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

            // The neutral button appears only when all three button texts are set; otherwise it
            // and single_line are hidden.
            if (neutralText != null && positiveText != null && negativeText != null) {
                neutralBtn.setText(neutralText);
                // Each wired button calls its listener, if one is set, with the dialog and that
                // button's constant, and then dismisses. With no listener, a click only dismisses.
                neutralBtn.setOnClickListener(neutralListener != null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        dialog.dismiss();
                    }
                } : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                neutralBtn.setVisibility(View.GONE);
                contentView.findViewById(R.id.single_line).setVisibility(View.GONE);
            }

            if (positiveText != null) {
                confirmBtn.setText(positiveText);
                confirmBtn.setOnClickListener(positiveListener != null ? new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                } : new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // With no positive text, the confirm button and second_line are hidden and the
                // cancel button gets PassportHelper's button style. If the negative text is also
                // null, both buttons end up hidden.
                confirmBtn.setVisibility(View.GONE);
                contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
                PassportHelper.setButtonStyle(cancelBtn);
            }

            if (negativeText != null) {
                cancelBtn.setText(negativeText);
                cancelBtn.setOnClickListener(negativeListener != null ? new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    }
                } : new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // Mirrors the positive case: with no negative text, cancel and second_line are
                // hidden and confirm is restyled.
                cancelBtn.setVisibility(View.GONE);
                contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
                PassportHelper.setButtonStyle(confirmBtn);
            }

            TextView messageText = (TextView) contentView.findViewById(R.id.message);
            // A non-empty message takes priority over customView. customView is used only when the
            // message is empty, and with neither the content area is hidden.
            if (!TextUtils.isEmpty(message)) {
                messageText.setText(message);
                LineSpacingAdjuster adjuster = new LineSpacingAdjuster(messageText);
                // Starting at step 1 makes the adjuster shrink the text first, once layout has
                // run.
                adjuster.step = 1;
                messageText.post(adjuster);
            } else if (customView != null) {
                // tightMargins matters only for a custom view; it zeroes the content area's top
                // and bottom margins.
                if (tightMargins) {
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                    lp.bottomMargin = 0;
                    lp.topMargin = 0;
                }
                // Clears any children the inflated layout placed in the content area, then adds
                // the custom view at full width and height.
                llContent.removeAllViews();
                llContent.addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                llContent.setVisibility(View.GONE);
                // With no content, the title takes the space and its bottom margin copies its top
                // margin.
                titleLP.weight = 1;
                titleLP.bottomMargin = titleLP.topMargin;
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // Margin changes apply only to the horizontal layout with a non-empty message. With a
            // title, the top margin is 12.4 dp. Without one, the margins are 23 dp top and 20 dp
            // bottom; at density 3.0, 23 dp gives 69.5, truncated to 69 px.
            if (!verticalLayout) {
                String title = this.title;
                String msg = this.message;
                if (!TextUtils.isEmpty(msg)) {
                    if (!TextUtils.isEmpty(title)) {
                        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        contentLp.topMargin = dpToPx(context, 12.4f);
                        llContent.setLayoutParams(contentLp);
                    } else {
                        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        contentLp.topMargin = dpToPx(context, 23f);
                        contentLp.bottomMargin = dpToPx(context, 20);
                        llContent.setLayoutParams(contentLp);
                        // Sets 18 sp. This runs before the posted adjuster, so a multiline message
                        // is still shrunk to 15 dp afterwards.
                        messageText.setTextSize(18);
                    }
                }
            }

            // Set last, so every visibility, margin and listener change above is already in place
            // when the view is attached.
            dialog.setContentView(contentView);

            return dialog;
        }

    }
}
