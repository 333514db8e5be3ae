/*
 * Click handler, shared through one instance, that asks the upload manager singleton to retry
 * publishing, but only when that singleton currently holds a feed; with no feed the click does
 * nothing.
 */
package app.recommend;

import android.view.View;

import app.feed.publish.MuseUploadManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClearPlayerOnClick extends Lambda<Unit> implements Function1<View, Unit> {
  public static final ClearPlayerOnClick INSTANCE = new ClearPlayerOnClick();

  public ClearPlayerOnClick() {
    super(1);
  }

  @Override // kotlin.jvm.functions.Function1
  public Unit invoke(View view) {
    MuseUploadManager.Companion companion = MuseUploadManager.Companion;
    if (companion.getInstance().feed != null) {
      companion.getInstance().retryPublish();
    }
    return Unit.INSTANCE;
  }
}
