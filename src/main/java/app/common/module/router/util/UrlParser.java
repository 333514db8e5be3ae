package app.common.module.router.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits router URLs such as "iqiyi://router/player/:i{id}?from=push" into scheme, host, path
 * segments and query. It works on the text itself, so route patterns with placeholders like
 * ":i{id}" come through unchanged.
 */
public final class UrlParser {

    private UrlParser() {
    }

    /**
     * The text before "://", or "" when there is none.
     */
    public static String getScheme(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf("://");
        return index < 0 ? "" : url.substring(0, index);
    }

    /**
     * The authority after "://" up to the path or query, or "" when there is none.
     */
    public static String getHost(String url) {
        String rest = afterScheme(url);
        if (rest == null) {
            return "";
        }
        int end = endOfAuthority(rest);
        return rest.substring(0, end);
    }

    /**
     * The non-empty path segments, in order: ["player", ":i{id}"] for the example above.
     */
    public static List<String> getPathSegments(String url) {
        List<String> segments = new ArrayList<>();
        String rest = afterScheme(url);
        if (rest == null) {
            rest = url == null ? "" : url;
        } else {
            rest = rest.substring(endOfAuthority(rest));
        }
        int query = indexOfQueryOrFragment(rest);
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        for (String segment : rest.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    public static List<String> splitSegments(String url) {
        return getPathSegments(url);
    }

    /**
     * The query parameters, URL-decoded, in their order; a name without "=" gets "".
     */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String afterScheme(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf("://");
        return index < 0 ? null : url.substring(index + 3);
    }

    private static int endOfAuthority(String rest) {
        int end = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return end;
    }

    private static int indexOfQueryOrFragment(String text) {
        int query = text.indexOf('?');
        int fragment = text.indexOf('#');
        if (query < 0) {
            return fragment;
        }
        return fragment < 0 ? query : Math.min(query, fragment);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
