/*
 * Wraps an AlertDialog that shows either a built-in message layout with up to two buttons or a
 * caller-supplied view, plus two kinds of loading screen. The constructors set up the window
 * first. In built-in mode they then look up the message, sub-message, button, divider and
 * button-row views. The chainable setters store texts and listeners on those views and do nothing
 * in custom mode. show() hides each text view whose stored text is blank, then shows the dialog
 * and installs rootView. The loading methods replace rootView with a loading layout, so a later
 * show() displays that layout.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import org.velreren.basecore.widget.CircleLoadingView;
import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.imageloader.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class CommonDialog extends AlertDialog {
    public Context context;
    /**
     * Decides the mode. The view fields are assigned only in built-in mode, so in custom mode they
     * stay null, and each setter checks this flag before touching them.
     */
    public boolean isCustomView;

    public ViewGroup dialogLayout;
    public View rootView;

    public TextView msgView;
    public String msg;

    public TextView msgSubView;
    public String msgSub;

    public TextView orangeButton;
    public String orangeButtonText;

    public TextView whiteButton;
    public String whiteButtonText;

    public View divider;
    public View line;
    public LinearLayout buttonLayout;

    /**
     * Inflates the default loading layout into rootView, then shows the dialog and installs that
     * layout. A blank text falls back to the p_loading string, and a color of 0 keeps the circle
     * view's own color. Any exception is only logged, which can leave the dialog unshown.
     */
    public void showDefaultLoading(String loadingTxt, int loadingColor) {
        try {
            rootView = View.inflate(context, R.layout.p_base_default_loading, null);
            if (rootView != null) {
                TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
                if (!AppUtils.isBlank(loadingTxt)) {
                    textView1.setText(loadingTxt);
                } else {
                    textView1.setText(context.getString(R.string.p_loading));
                }
                CircleLoadingView circleLoadingView = (CircleLoadingView) rootView.findViewById(R.id.lab_footer_circle_loading);
                if (null != circleLoadingView && loadingColor != 0) {
                    circleLoadingView.setLoadingColor(loadingColor);
                }
                // The content is set after super.show() because AlertDialog installs its own
                // layout when it is first created, and that would replace content set earlier.
                super.show();
                setContentView(rootView);
            }
        } catch (Exception e) {
            Logger.error("showDefaultLoading", e.getMessage());
        }

    }

    @Override
    public void show() {
        // Each built-in text view is hidden when its stored text is blank; in custom mode
        // updateVisibility returns at once.
        updateVisibility(msgView, msg);
        updateVisibility(msgSubView, msgSub);
        updateVisibility(orangeButton, orangeButtonText);
        updateVisibility(whiteButton, whiteButtonText);

        // The divider between the buttons follows the white button, so a lone orange button has no
        // divider beside it.
        if (whiteButton != null && divider != null) {
            if (whiteButton.getVisibility() == View.GONE) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        if (!isCustomView) {
            // The condition reduces to both button texts being blank. Let o mean "orange blank"
            // and w mean "white blank": !((o && !w) || !o || !w) equals o && w. For example,
            // orange "OK" with white "" keeps the row, while both empty hides the line and the
            // whole button row.
            if (!(AppUtils.isBlank(orangeButtonText) && !AppUtils.isBlank(whiteButtonText)
                    || !AppUtils.isBlank(orangeButtonText) || !AppUtils.isBlank(whiteButtonText))) {
                line.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }

        super.show();
        if (rootView != null) {
            this.setContentView(rootView);
        }
    }

    /**
     * Stores the sub-message for show() and sets it right away; show() hides the view again if the
     * text is blank.
     */
    public CommonDialog setMsgSub(String msgSub) {
        if (!isCustomView) {
            this.msgSub = msgSub;
            msgSubView.setText(msgSub);
        }
        return this;
    }

    /**
     * Built-in mode: window setup runs first, then the standard layout and its views are loaded.
     */
    public CommonDialog(Context context) {
        super(context);

        this.context = context;
        initWindow();
        isCustomView = false;
        initViews(context);
    }

    /**
     * A null rootView falls back to the built-in layout, the same as the one-argument constructor.
     */
    public CommonDialog(Context context, View rootView) {
        super(context);

        this.context = context;
        initWindow();
        if (rootView != null) {
            isCustomView = true;
            this.rootView = rootView;
        } else {
            isCustomView = false;
            initViews(context);
        }
    }

    /**
     * Inflates the built-in layout and caches each child view; the setters and show() rely on
     * these fields being set.
     */
    public final void initViews(Context context) {
        rootView = View.inflate(context, R.layout.p_base_pay_dialog, null);
        dialogLayout = (ViewGroup) rootView.findViewById(R.id.p_dialog_layout);
        msgView = (TextView) rootView.findViewById(R.id.p_view_dialog_msg);
        msgSubView = (TextView) rootView.findViewById(R.id.p_view_dialog_msgsub);
        orangeButton = (TextView) rootView.findViewById(R.id.qy_dialog_orange_btn);
        whiteButton = (TextView) rootView.findViewById(R.id.qy_dialog_white_btn);
        divider = rootView.findViewById(R.id.dialog_divider);
        line = rootView.findViewById(R.id.qy_dialog_line);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.qy_dialog_btn_layout);
    }

    public CommonDialog setOrangeButtonBackground(Drawable drawable) {
        if (!isCustomView && drawable != null) {
            orangeButton.setBackgroundDrawable(drawable);
        }
        return this;
    }

    /**
     * A tap on the orange button passes -1, the value of DialogInterface.BUTTON_POSITIVE, to the
     * listener. Nothing here dismisses the dialog, so the listener must do that if it is wanted.
     */
    public CommonDialog setOrangeButton(String text, final DialogInterface.OnClickListener listener) {
        if (!isCustomView) {
            this.orangeButtonText = text;

            orangeButton.setText(text);
            orangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(CommonDialog.this, -1);
                }
            });
        }
        return this;
    }

    /**
     * The white (negative) button beside the orange one; a tap reaches the listener as
     * BUTTON_NEGATIVE.
     */
    public CommonDialog setWhiteButtonClick(String text, DialogInterface.OnClickListener listener) {
        if (!isCustomView) {
            this.whiteButtonText = text;
            whiteButton.setText(text);
            whiteButton.setOnClickListener(new DialogButtonListener(this, listener));
        }
        return this;
    }

    public CommonDialog setWhiteButtonTextColor(int color) {
        if (!isCustomView) {
            whiteButton.setTextColor(color);
        }
        return this;
    }

    public CommonDialog setOrangeButtonTextColor(int color) {
        if (!isCustomView) {
            orangeButton.setTextColor(color);
        }
        return this;
    }

    /**
     * Shows the view only when AppUtils.isBlank reports the text as non-blank; otherwise it sets
     * GONE so the view takes no space. In custom mode it does nothing.
     */
    public final void updateVisibility(TextView view, String text) {
        if (isCustomView) {
            return;
        }

        view.setVisibility(!AppUtils.isBlank(text) ? View.VISIBLE : View.GONE);
    }


    /**
     * Runs from both constructors before any content exists. Outside touches don't cancel the
     * dialog, the window background is transparent, the area behind is dimmed by 30%, and the
     * window is centered with the fullscreen flag set.
     */
    public final void initWindow() {
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows a loading layout with a Lottie animation when loadingCircleA names one. Otherwise it
     * shows the progress bar, using the indeterminate drawable from resource only when resource is
     * positive. A positive time dismisses the dialog after that many milliseconds; Back dismisses
     * it and Menu is swallowed.
     */
    public void showCommonLoading(String loadingTxt, int resource, String loadingCircleA, final int time) {
        rootView = View.inflate(context, R.layout.p_base_common_dialog_loading,
                null);
        rootView.setVisibility(View.VISIBLE);
        if (!AppUtils.isBlank(loadingTxt)) {
            TextView progressTip = (TextView) rootView.findViewById(R.id.loadingtext);
            progressTip.setText(loadingTxt);
        }

        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.p_progressbar);

        if (!AppUtils.isBlank(loadingCircleA)) {
            lottieAnimationView.setAnimation(loadingCircleA);
            progressBar.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);
        } else {
            if (resource > 0) {
                progressBar.setIndeterminateDrawable(context.getResources().getDrawable(
                        resource));
            }
            progressBar.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.GONE);
        }

        super.show();
        if (rootView != null) {
            this.setContentView(rootView);
        }

        if (time > 0) {
            // Each call creates a fresh Timer. Its task dismisses the dialog once, then cancels
            // the timer so the timer thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CommonDialog.this.dismiss();
                    timer.cancel();
                }
            }, time);
        }

        // Returning true for Menu consumes that key; other keys fall through to default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
    }
}
