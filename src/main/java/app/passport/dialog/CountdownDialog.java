/*
 * Non-cancelable progress dialog that shows a spinning LoadingDrawable and a countdown line built
 * from unitPrefix, remainingSeconds and "s". show() resets remainingSeconds to initialSeconds,
 * draws the text once and schedules a fresh CountdownTask on the Timer. CountdownHandler redraws
 * the text for message 0 and dismisses for -1. dismiss() stops the drawable and cancels and drops
 * the Timer, and show() recreates it, so the dialog can be shown again. Callers set initialSeconds
 * and unitPrefix before show().
 */
package app.passport.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.loading.dialog.LoadingDrawable;
import app.text.StringBuilderUtils;
import app.ui.theme.PassportTheme;
import app.util5.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends ProgressDialog {

    /**
     * Set to null by dismiss() and recreated by show(), because a canceled Timer cannot schedule
     * new tasks.
     */
    public Timer timer;
    /**
     * Copied into remainingSeconds on each show(); it stays 0 unless a caller sets it.
     */
    public int initialSeconds;
    /**
     * Seconds left in the countdown, shown in the tips text
     */
    public int remainingSeconds;
    public TimerTask countdownTask;
    public TextView tipsView;
    /**
     * Text placed before the seconds count; a null value prints as "null" because
     * StringBuilder.append does so.
     */
    public String unitPrefix;
    public LoadingDrawable progressDrawable;
    public Context context;

    public CountdownHandler handler;

    /**
     * A Handler made with no Looper argument runs on the looper of the thread that builds the
     * dialog. It holds the dialog weakly, so queued messages do not keep a closed dialog in
     * memory.
     */
    public static class CountdownHandler extends Handler {

        public WeakReference<CountdownDialog> dialogRef;
        public CountdownDialog dialog;

        public CountdownHandler(CountdownDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Base dispatch runs first (a posted Runnable or handleMessage), then the what code is
            // acted on.
            super.dispatchMessage(msg);
            this.dialog = this.dialogRef.get();
            // Dialog already collected, so the message is dropped.
            if (this.dialog == null) {
                return;
            }
            // what 0 redraws the seconds text and what -1 closes the dialog. Any other code is
            // ignored.
            switch (msg.what) {
                case 0:
                    this.dialog.updateCountdownText();
                    break;
                case -1:
                    this.dialog.dismiss();
                    break;
                default:
            }
        }
    }

    public CountdownDialog(Context context) {
        super(context);
        this.context = context;
        this.timer = new Timer();
        this.handler = new CountdownHandler(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setProgressStyle(android.R.attr.progressBarStyleSmall);
        // 不确定的读条
        setIndeterminate(true);
        // Back and outside taps do not cancel the dialog, so it closes through dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //消除按键
        setOnKeyListener(new ConsumeKeyListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // 删除遮罩
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.psdk_dialog_countdown, null);
        this.tipsView = view.findViewById(R.id.countdown_tips);
        ImageView progress = view.findViewById(R.id.phone_custom_toast_img);
        this.progressDrawable = new LoadingDrawable();
        // The width from dpToPx(4.0F) is written both to the drawable's field and to its paint,
        // and strokeInset is half of it.
        int strokeWidth = this.progressDrawable.strokeWidth = StringUtils.dpToPx(4.0F);
        this.progressDrawable.paint.setStrokeWidth(strokeWidth);
        this.progressDrawable.strokeInset = this.progressDrawable.strokeWidth * 0.5F;
        int color = StringUtils.parseColor(PassportTheme.loadingColor);
        // Throws NullPointerException when no UI config is available, before the color is applied.
        Objects.requireNonNull(PassportHelper.getUiConfig());
        this.progressDrawable.baseColor = color;
        progress.setImageDrawable(this.progressDrawable);
        setContentView(view);
    }

    @Override
    public void show() {
        // A second show() while visible returns here, so no second task is scheduled on the timer.
        if (isShowing()) {
            return;
        }
        super.show();
        if (this.progressDrawable != null) {
            this.progressDrawable.start();
        }
        this.remainingSeconds = initialSeconds;
        // Shows the full count right away instead of waiting for the first tick.
        updateCountdownText();
        // A new task is needed each time, because a TimerTask can be scheduled only once.
        this.countdownTask = new CountdownTask(this);
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // First tick comes one second after show(), then every second.
        this.timer.schedule(countdownTask, 1000, 1000);
    }

    public final void updateCountdownText() {
        // Prefix, count and "s" are joined, e.g. prefix "Wait " with 5 left reads "Wait 5s".
        String text = StringBuilderUtils.appendAndBuild(new StringBuilder().append(unitPrefix), remainingSeconds, "s");
        // tipsView exists only after onCreate, which the first super.show() triggers; calling this
        // earlier hits a null view.
        this.tipsView.setText(text);
    }

    @Override
    public void dismiss() {
        // Guarded so that dismiss() on a hidden dialog still stops the drawable and the timer.
        if (isShowing()) {
            super.dismiss();
        }
        if (this.progressDrawable != null) {
            this.progressDrawable.stop();
        }
        if (this.timer != null) {
            // cancel() stops future ticks and purge() removes canceled tasks; the null field makes
            // the next show() build a new Timer.
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }
}
