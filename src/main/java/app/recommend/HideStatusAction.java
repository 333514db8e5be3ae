/*
 * Hides the publish status group in a TabForumFragment's view with a 500 ms fade. The fragment is
 * reached through the DelayedDismissAction held here. When the fade ends, the hide and the alpha
 * reset are handed to AppUtils.runIfAlive together with the fragment's context, if that context is
 * an Activity. The view is looked up again at the end instead of being kept, so each step reads
 * the current view hierarchy.
 */
package app.recommend;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.beat.R;

import app.recommend.TabForumFragment.DelayedDismissAction;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HideStatusAction extends Lambda<Unit> implements Function0<Unit> {
  /**
   * Source of the owning fragment; every view lookup in this class goes through its getOwner().
   */
  public final DelayedDismissAction dismissAction;

  public HideStatusAction(DelayedDismissAction delayedDismissAction) {
    super(0);
    this.dismissAction = delayedDismissAction;
  }

  // Fades the publish status out, then hides it and restores its alpha.
  @Override // kotlin.jvm.functions.Function0
  public Unit invoke() {
    ((FrameLayout) this.dismissAction.getOwner().requireView().findViewById(R.id.publish_status_group)).animate().setDuration(500L).alpha(0.0f).setListener(new Animator.AnimatorListener() {
      @Override // android.animation.Animator.AnimatorListener
      public void onAnimationCancel(Animator animator) {
      }

      @Override // android.animation.Animator.AnimatorListener
      public void onAnimationRepeat(Animator animator) {
      }

      @Override // android.animation.Animator.AnimatorListener
      public void onAnimationStart(Animator animator) {
      }

      @Override // android.animation.Animator.AnimatorListener
      public void onAnimationEnd(Animator animator) {
        Context context = HideStatusAction.this.dismissAction.getOwner().getContext();
        // A context that is not an Activity is passed on as null rather than failing the cast.
        AppUtils.runIfAlive(this, (Activity) (!(context instanceof Activity) ? null : context), new Function0<Unit>() {
          @Override // kotlin.jvm.functions.Function0
          public Unit invoke() {
            FrameLayout frameLayout = (FrameLayout) HideStatusAction.this.dismissAction.getOwner().requireView().findViewById(R.id.publish_status_group);
            frameLayout.setVisibility(View.GONE);
            FrameLayout frameLayout2 = (FrameLayout) HideStatusAction.this.dismissAction.getOwner().requireView().findViewById(R.id.publish_status_group);
            // Alpha is set back to 1 after hiding, so the group is fully opaque the next time it
            // is made visible.
            frameLayout2.setAlpha(1.0f);
            return Unit.INSTANCE;
          }
        });
      }
    }).start();
    return Unit.INSTANCE;
  }
}
