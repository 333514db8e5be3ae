/*
 * AlertDialog for payment prompts that shows either a view supplied by the caller or an inflated
 * standard layout with a message, a sub-message and two buttons. Setters put text and listeners on
 * the inflated views and record the text in fields. show() then reads those fields to hide empty
 * views and restyle a lone positive button before setting the content view. When customView is
 * true, most setters do nothing, because the standard view fields were never looked up. Night mode
 * recolours the standard layout once, at construction.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;

import pay.support.util.SdkInfoFacade;

public class PayAlertDialog extends AlertDialog {
    public Context context;

    public TextView messageView;
    public TextView subMessageView;

    public TextView positiveButton;
    public TextView negativeButton;
    public View buttonDivider;
    public LinearLayout buttonLayout;
    public String messageText;
    public String subMessageText;
    public String positiveText;
    public String negativeText;

    /**
     * True when the caller supplied its own view; the standard view fields then stay null, and the
     * setters guarded by this flag skip their work.
     */
    public boolean customView;
    public boolean useOrangeStyle = true;
    public View dividerLine;
    public LinearLayout rootLayout;
    public boolean singleButtonMode = false;

    public View contentView;

    /**
     * Only configures the window; no layout is inflated here, so contentView and the view fields
     * stay null.
     */
    public PayAlertDialog(Context context) {
        super(context);
        this.context = context;
        initWindow();

        customView = false;
    }

    public PayAlertDialog(Context context, View contentView) {
        super(context);
        this.context = context;

        initWindow();

        if (contentView != null) {
            customView = true;
            this.contentView = contentView;
        } else {
            customView = false;

            // The standard layout is inflated and each view looked up once; every setter below
            // works on these references.
            this.contentView = View.inflate(context, R.layout.p_base_pay_dialog, null);
            rootLayout = (LinearLayout) this.contentView.findViewById(R.id.p_dialog_layout);
            messageView = (TextView) this.contentView.findViewById(R.id.p_view_dialog_msg);
            subMessageView = (TextView) this.contentView.findViewById(R.id.p_view_dialog_msgsub);
            positiveButton = (TextView) this.contentView.findViewById(R.id.qy_dialog_orange_btn);
            negativeButton = (TextView) this.contentView.findViewById(R.id.qy_dialog_white_btn);
            buttonDivider = this.contentView.findViewById(R.id.qy_dialog_line);
            dividerLine = this.contentView.findViewById(R.id.dialog_divider);
            buttonLayout = (LinearLayout) this.contentView.findViewById(R.id.qy_dialog_btn_layout);

            // The night theme is checked only here, so a mode change after construction does not
            // recolour an open dialog.
            if(SdkInfoFacade.isNightMode(getContext())){
                applyTheme();
            }
        }

    }


    /**
     * 夜间模式皮肤逻辑处理
     */
    public void applyTheme() {
        // Exceptions are swallowed, so a failure partway leaves the earlier views recoloured and
        // the later ones unchanged.
        try {
            rootLayout.setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_white));
            messageView.setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
            subMessageView.setTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_title_color));
            positiveButton.setTextColor(NightModeUtils.getNightColor(getContext(), R.color.white));
            positiveButton.setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_ff7e00));
            negativeButton.setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));

            buttonDivider.setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));
            dividerLine.setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));
        } catch (Exception e) {
        }
    }


    /**
     * Replaces contentView with a loading layout, whatever the dialog held before.
     */
    public void showLoading() {
        contentView = View.inflate(context, R.layout.f_forpay_base_default_loading, null);
        if (contentView != null) {
            TextView textView = (TextView) contentView.findViewById(R.id.loading_tips);
            textView.setTextColor(NightModeUtils.getNightColor(context, R.color.p_color_3a3a3a));
            String text = "";
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            // super.show() comes before setContentView because AlertDialog installs its own layout
            // when it is first created during show, and that would replace any view set earlier.
            super.show();
            setContentView(contentView);
        }

    }

    @Override
    public void show() {
        // Each standard view is shown only if its recorded text is non-empty; the text itself was
        // already set by the setters.
        bindText(messageView, messageText);
        bindText(subMessageView, subMessageText);
        bindText(positiveButton, positiveText);
        bindText(negativeButton, negativeText);

        if (!customView) {
            // For example, positiveText "OK", a null negativeText and useOrangeStyle true give the
            // positive button the solid orange drawable. With both texts empty, the whole button
            // row and its divider are hidden instead.
            if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText) && useOrangeStyle) {
                positiveButton.setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_ff7e00));
            } else if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                buttonDivider.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
        super.show();
        setContentView(contentView);
    }

    /**
     * Changes only visibility; with a custom view the fields are null, so it returns before
     * touching them.
     */
    public final void bindText(TextView view, String text) {
        if (customView) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs from both constructors: the dialog ignores outside touches and gets a transparent
     * window background, a 0.3 dim behind it, centred gravity and the fullscreen flag.
     */
    public final void initWindow() {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Besides setting the view's text, records subMsg so that show() can hide the view when it is
     * empty.
     */
    public PayAlertDialog setSubMessage(String subMsg) {
        if (!customView) {
            subMessageText = subMsg;
            subMessageView.setText(subMsg);
        }
        return this;
    }

    /**
     * Guards on the view being non-null rather than on customView, so it is skipped whenever no
     * layout was inflated.
     */
    public PayAlertDialog setSubMessageSize(float size) {
        if (subMessageView != null) {
            subMessageView.setTextSize(size);
        }
        return this;
    }

    public PayAlertDialog setNegativeBackground(Drawable background) {

        if (!customView) {
            negativeButton.setBackgroundDrawable(background);
        }
        return this;
    }

    public PayAlertDialog setNegativeButton(String text,
                                            final DialogInterface.OnClickListener listener) {

        if (!customView) {
            negativeText = text;
            negativeButton.setText(text);
            // The listener is called without a null check, so callers must pass one; it receives
            // BUTTON_NEGATIVE.
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(PayAlertDialog.this, AlertDialog.BUTTON_NEGATIVE);
                }
            });
        }
        return this;
    }

    public PayAlertDialog setNegativeTextColor(int color) {
        if (!customView) {
            negativeButton.setTextColor(color);
        }
        return this;
    }

    public PayAlertDialog setNegativeTextSize(float textSize) {

        if (!customView) {
            negativeButton.setTextSize(textSize);
        }
        return this;
    }

    /**
     * Not guarded by customView, so it needs the inflated layout. Example: setSingleButton("OK",
     * color, l) then show() leaves negativeText empty, so the negative button stays hidden and,
     * with useOrangeStyle, the positive button gets the solid orange background.
     */
    public PayAlertDialog setSingleButton(String text, int textColor, final DialogInterface.OnClickListener listener) {
        singleButtonMode = true;
        negativeButton.setVisibility(View.GONE);
        // This hides dialog_divider, not the button divider that show() hides when both button
        // texts are empty.
        dividerLine.setVisibility(View.GONE);
        positiveText = text;
        positiveButton.setText(text);
        positiveButton.setTextColor(textColor);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(PayAlertDialog.this, AlertDialog.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    public PayAlertDialog setPositiveBackground(Drawable background) {

        // A null background is ignored and the current drawable is kept.
        if (!customView && background != null) {
            positiveButton.setBackgroundDrawable(background);
        }
        return this;
    }

    public PayAlertDialog setPositiveButton(String text,
                                            final DialogInterface.OnClickListener listener) {

        if (!customView) {
            positiveText = text;
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(PayAlertDialog.this, AlertDialog.BUTTON_POSITIVE);
                }
            });
        }
        return this;
    }

    public PayAlertDialog setPositiveTextColor(int color) {

        if (!customView) {
            positiveButton.setTextColor(color);
        }
        return this;
    }

    public PayAlertDialog setPositiveTextSize(float size) {

        // Sizes of zero or less are ignored.
        if (!customView && size > 0) {
            positiveButton.setTextSize(size);
        }
        return this;
    }

    /**
     * Has no customView guard, so it expects the inflated message view.
     */
    public PayAlertDialog setMessageSize(int msgTextSize) {
        messageView.setTextSize(msgTextSize);
        return this;
    }
}
