package app.common.module.router.intent;

import java.util.List;

import app.common.module.router.util.UrlParser;

/**
 * The URL a route intent goes to, with the parts the router matches routes on.
 */
public class BaseRouteIntent {

    private final String mUrl;

    public BaseRouteIntent(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getScheme() {
        return UrlParser.getScheme(mUrl);
    }

    public String getHost() {
        return UrlParser.getHost(mUrl);
    }

    public List<String> getPath() {
        return UrlParser.getPathSegments(mUrl);
    }
}
