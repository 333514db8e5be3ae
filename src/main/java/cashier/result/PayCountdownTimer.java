/*
 * Drives a countdown on the cashier page. Each tick writes the remaining time, formatted for the
 * host activity, into the title. When time runs out, the fragment is closed through
 * finishWithResult.
 */
package cashier.result;

import android.os.CountDownTimer;

import app.util2.AppUtils;

public class PayCountdownTimer extends CountDownTimer {
  public final CashierFragment fragment;
  public PayCountdownTimer(CashierFragment fragment, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }

  @Override
  public void onFinish() {
    fragment.finishWithResult();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    String timeStr = AppUtils.formatDuration(fragment.hostActivity, millisUntilFinished);
    fragment.setTimeTitle(timeStr);
  }
}
