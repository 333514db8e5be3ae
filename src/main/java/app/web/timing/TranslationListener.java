/*
 * Moves a scroll web view up or down on each animator frame.
 */
package app.web.timing;

import android.animation.ValueAnimator;

import com.iqiyi.webcontainer.webview.MyScrollWebView;

public class TranslationListener implements ValueAnimator.AnimatorUpdateListener {

    public final MyScrollWebView webView;

    public TranslationListener(MyScrollWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does. Animating from 0
        // to -120 slides the view up by 120 pixels.
        int h = (Integer) animation.getAnimatedValue();
        webView.setTranslationY(h);
    }
}
