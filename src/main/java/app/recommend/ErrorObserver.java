/*
 * Shared observer for error values that receives each Throwable and takes no action.
 */
package app.recommend;

import androidx.lifecycle.Observer;

public final class ErrorObserver<T> implements Observer<Throwable> {
  public static final ErrorObserver INSTANCE = new ErrorObserver();

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Throwable error) {
  }
}
