/*
 * Moves a ScrollWebView vertically, following a ValueAnimator frame by frame.
 */
package app.webview.bridge;

import android.animation.ValueAnimator;

import org.velreren.basecore.widget.commonwebview.ScrollWebView;

public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScrollWebView webView;

    public TranslateUpdateListener(ScrollWebView webView){
        this.webView = webView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs Integer values, as from ValueAnimator.ofInt; a float animator would throw
        // ClassCastException.
        int animatedValue = (int) animation.getAnimatedValue();
        webView.setTranslationY(animatedValue);
    }
}
