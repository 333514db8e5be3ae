/*
 * Retry button handler on the half-height result page. It only calls closeWithResult, the same
 * close that the finish button uses before logging.
 */
package cashier.result;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
  public final GarranixResultHalfFragment fragment;
  public RetryClickListener(GarranixResultHalfFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onClick(View v) {
    this.fragment.closeWithResult();
  }
}
