/*
 * Click handler that runs the retry callback stored on a BTPageErrorLayout; nothing happens while
 * that callback is null.
 */
package app.tipdialog;

import android.view.View;

import com.iqiyi.beat.ui.BTPageErrorLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryClickListener implements View.OnClickListener {
  public final BTPageErrorLayout layout;

  public RetryClickListener(BTPageErrorLayout bTPageErrorLayout) {
    this.layout = bTPageErrorLayout;
  }

  @Override
  public final void onClick(View view) {
    // Read at click time, so a callback assigned after construction is the one that runs.
    Function0<Unit> retryAction = this.layout.retryAction;
    if (retryAction != null) {
      Unit unit = (Unit) retryAction.invoke();
    }
  }
}
