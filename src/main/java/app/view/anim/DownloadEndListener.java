/*
 * When the animation it listens to ends, sets the view's f field to 1 and then passes the view to
 * ENDownloadView's static a method.
 */
package app.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import moe.codeest.enviews.ENDownloadView;

public class DownloadEndListener extends AnimatorListenerAdapter {

    public final ENDownloadView view;
    public DownloadEndListener(ENDownloadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.f = 1;
        ENDownloadView.a(view);
    }

}
