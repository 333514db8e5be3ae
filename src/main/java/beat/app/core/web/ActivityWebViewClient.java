package beat.app.core.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.web.WebActivity;

/**
 * The beat web page's client: http(s) links load in the page itself, any other scheme is handed
 * to the app that handles it; the loading view shows while a page loads, and a page opened
 * without a title takes the one the document has.
 */
public final class ActivityWebViewClient extends WebViewClient {

    public final WebActivity activity;

    public ActivityWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return overrideUrl(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrl(Uri.parse(url));
    }

    private boolean overrideUrl(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // no app handles this scheme: the page stays where it is
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        View loading = activity.findCachedViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        View loading = activity.findCachedViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(activity.title) && !TextUtils.isEmpty(view.getTitle())) {
            ((TextView) activity.findCachedViewById(R.id.nav_title)).setText(view.getTitle());
        }
    }
}
