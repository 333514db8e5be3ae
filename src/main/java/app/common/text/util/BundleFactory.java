package app.common.text.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.pay.net.http.request.RequestBuilder;
import app.shared.ContextHolder;
import app.util4.Logger;
import net.jalvovia.Request;

/**
 * The shared helpers R8 outlined from many classes into one: string concatenation through a
 * StringBuilder, small maps and bundles from key/value pairs, logging of a prefixed value, view
 * inflation, and the pay request builders. Each method does exactly what the code it
 * was outlined from did, so concatenation keeps Java's rules ("null" for a null value).
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    // ---- concatenation ----

    public static String concat(Object a, Object b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    public static String concat(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /**
     * Appends both values to the given builder and returns its whole text.
     */
    public static String concat(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    public static String concatText(Object a, Object b) {
        return concat(a, b);
    }

    public static String join2(Object a, Object b) {
        return concat(a, b);
    }

    public static String join3(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String joinPath(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String joinSegments(Object a, Object b) {
        return concat(a, b);
    }

    public static String appendSuffix(Object value, Object suffix) {
        return concat(value, suffix);
    }

    public static String prefixMessage(Object prefix, Object message) {
        return concat(prefix, message);
    }

    /**
     * The prefix followed by the code, such as "PLUS" and 3 giving "PLUS3".
     */
    public static String buildErrorCode(Object prefix, Object code) {
        return concat(prefix, code);
    }

    public static String createMessage(Object prefix, Object code) {
        return concat(prefix, code);
    }

    public static String format(Object prefix, Object code) {
        return concat(prefix, code);
    }

    /**
     * Appends every part to the builder and returns its whole text.
     */
    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String appendPath(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    public static String appendTo(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    public static String buildString(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object value, Object tail) {
        return builder.append(value).append(tail).toString();
    }

    public static String appendTail(StringBuilder builder, Object value, Object tail) {
        return builder.append(value).append(tail).toString();
    }

    public static String buildPath(StringBuilder builder, Object a, Object b, Object c) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static String appendSegment(StringBuilder builder, Object a, Object b, Object c) {
        return builder.append(a).append(b).append(c).toString();
    }

    /**
     * Appends the value, the quote character and the text that opens the next field.
     */
    public static StringBuilder appendWithSuffix(StringBuilder builder, Object value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }

    // ---- builders ----

    /**
     * A new builder that already holds the text.
     */
    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newStringBuilder(Object text) {
        return newBuilder(text);
    }

    public static StringBuilder startBuilder(Object text) {
        return newBuilder(text);
    }

    public static StringBuilder createBuilder(Object text) {
        return newBuilder(text);
    }

    public static StringBuilder builderOf(Object text) {
        return newBuilder(text);
    }

    public static StringBuilder withPrefix(Object text) {
        return newBuilder(text);
    }

    public static StringBuilder buildMessage(Object text) {
        return newBuilder(text);
    }

    public static StringBuilder newBuilderJoined(Object a, Object b) {
        return new StringBuilder().append(a).append(b);
    }

    // ---- substrings ----

    /**
     * The text from start up to its length plus endOffset: (s, -1, 0) drops the last character.
     */
    public static String substringEnd(String text, int endOffset, int start) {
        return text.substring(start, text.length() + endOffset);
    }

    public static String substring(String text, int endOffset, int start) {
        return substringEnd(text, endOffset, start);
    }

    // ---- views ----

    public static String getText(TextView view) {
        return view.getText().toString();
    }

    public static String textOf(TextView view) {
        return getText(view);
    }

    /**
     * View.inflate with the parent's context; the message is the one Kotlin's null check reports
     * when the inflated view is null.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, String message) {
        View view = View.inflate(parent.getContext(), layoutId, root);
        if (view == null) {
            throw new NullPointerException(message);
        }
        return view;
    }

    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, String message) {
        return inflate(parent, layoutId, root, message);
    }

    /**
     * (extent - size) * fraction + shift: the offset that places a size inside an extent, such as
     * centring a bitmap with fraction 0.5 and rounding shift 0.5.
     */
    public static float centerOffset(float extent, float size, float fraction, float shift) {
        return (extent - size) * fraction + shift;
    }

    public static float computeOffset(float extent, float size, float fraction, float shift) {
        return centerOffset(extent, size, fraction, shift);
    }

    /**
     * The system service of the application context, which must exist.
     */
    public static Object requireSystemService(String name) {
        Context context = ContextHolder.InstanceHolder.instance.context;
        if (context == null) {
            throw new IllegalStateException("no application context for " + name);
        }
        Object service = context.getApplicationContext() != null
                ? context.getApplicationContext().getSystemService(name) : context.getSystemService(name);
        if (service == null) {
            throw new NullPointerException("null cannot be cast to non-null type of service " + name);
        }
        return service;
    }

    // ---- logging: the prefix and the value under the tag ----

    public static void logWithTag(String prefix, Object value, String tag) {
        Logger.logDebug(tag, prefix, value);
    }

    public static void logConcat(String prefix, Object value, String tag) {
        logWithTag(prefix, value, tag);
    }

    public static void logJoined(String prefix, Object value, String tag) {
        logWithTag(prefix, value, tag);
    }

    public static void log(String prefix, Object value, String tag) {
        logWithTag(prefix, value, tag);
    }

    public static void logMessage(String prefix, Object value, String tag) {
        logWithTag(prefix, value, tag);
    }

    // ---- maps ----

    public static HashMap<String, String> createMap(String k1, String v1) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static HashMap<String, String> createMap(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = createMap(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static HashMap<String, String> singleEntryMap(String k1, String v1) {
        return createMap(k1, v1);
    }

    public static HashMap<String, String> newMap(String k1, String v1) {
        return createMap(k1, v1);
    }

    public static HashMap<String, String> newHashMap(String k1, String v1, String k2, String v2) {
        return createMap(k1, v1, k2, v2);
    }

    public static HashMap<String, String> twoEntryMap(String k1, String v1, String k2, String v2) {
        return createMap(k1, v1, k2, v2);
    }

    public static HashMap<String, String> createParamMap(String k1, String v1, String k2, String v2) {
        return createMap(k1, v1, k2, v2);
    }

    public static HashMap<String, String> hashMapOfPairs(String k1, String v1, String k2, String v2) {
        return createMap(k1, v1, k2, v2);
    }

    /**
     * Puts the value's text under the key, such as 12 as "12".
     */
    public static void putString(Object value, Map<String, String> map, String key) {
        map.put(key, new StringBuilder().append(value).toString());
    }

    // ---- bundles ----

    public static Bundle bundleOf(String k1, String v1, String k2, String v2) {
        Bundle bundle = new Bundle();
        bundle.putString(k1, v1);
        bundle.putString(k2, v2);
        return bundle;
    }

    public static Bundle createBundle(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle create(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle of(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    // ---- network requests ----

    public static <T> RequestBuilder<T> newRequestBuilder() {
        return new RequestBuilder<T>();
    }

    /**
     * An empty request that the caller fills in.
     */
    public static <T> Request<T> newRequest() {
        return new Request<T>(new Request.Builder<T>());
    }
}
