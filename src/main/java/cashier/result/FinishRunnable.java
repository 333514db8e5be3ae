/*
 * Delayed task that runs ResultFragment.startPayment only while the fragment is still added, so a
 * post that fires after removal does nothing.
 */
package cashier.result;

public class FinishRunnable implements Runnable {
  public final ResultFragment fragment;
  public FinishRunnable(ResultFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void run() {
    if (this.fragment.isAdded()) {
      ResultFragment.startPayment(this.fragment);
    }
  }
}
