package app.upload2;

import android.util.Log;

import com.google.gson.Gson;

import com.google.gson.JsonElement;
import calvilin.stat.StatSender;
import app.log2.MixLogger;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import u0.f0;
import u0.h0_2;

/**
 * Sends one statistics event built from the common parameters merged with this event's parameters.
 */
public final class StatisticsTask implements Runnable {
    public final Map params;
    public final String logTag;

    public StatisticsTask(Map map, String logTag) {
        this.params = map;
        this.logTag = logTag;
    }

    @Override
    public final void run() {
        Object result;
        try {
            // Insertion-ordered map: common entries go in first, and event params with the same
            // key overwrite them.
            Map mergedParams = new LinkedHashMap<>();
            Map commonParams = StatsReporter.buildCommonParams(StatsReporter.INSTANCE, this.logTag);

            JsonElement commonTree = new Gson().k(commonParams);
            Intrinsics.checkNotNull(commonTree, "Gson().toJsonTree(commonParams)");

            Iterable commonEntries = commonTree.c().i();
            Intrinsics.checkNotNull(commonEntries, "Gson().toJsonTree(common\u2026).asJsonObject.entrySet()");
            for (Map.Entry entry : (Iterable<Map.Entry>) commonEntries) {
                Object key = entry.getKey();
                Intrinsics.checkNotNull(key, "it.key");
                Object value = entry.getValue();
                Intrinsics.checkNotNull(value, "it.value");
                // Every value must be a JSON primitive; an object or array throws here and is
                // reported as a warning at the end.
                String text = ((JsonElement) value).f();
                Intrinsics.checkNotNull(text, "it.value.asString");
                mergedParams.put(key, text);
            }

            JsonElement paramsTree = new Gson().k(this.params);
            Intrinsics.checkNotNull(paramsTree, "Gson().toJsonTree(this@execute)");

            Iterable paramsEntries = paramsTree.c().i();
            Intrinsics.checkNotNull(paramsEntries, "Gson().toJsonTree(this@e\u2026).asJsonObject.entrySet()");
            for (Map.Entry entry : (Iterable<Map.Entry>) paramsEntries) {
                Object key = entry.getKey();
                Intrinsics.checkNotNull(key, "it.key");
                Object value = entry.getValue();
                Intrinsics.checkNotNull(value, "it.value");
                String text = ((JsonElement) value).f();
                Intrinsics.checkNotNull(text, "it.value.asString");
                mergedParams.put(key, text);
            }

            f0 response = StatSender.send(mergedParams);
            MixLogger mixLogger = MixLogger.INSTANCE;
            String tag = this.logTag;
            h0_2 body = response.m;
            String bodyText;
            // A missing body is logged as an empty string.
            if (body == null || (bodyText = body.p()) == null) {
                bodyText = "";
            }
            mixLogger.info(tag, "StatisticsRepo", bodyText);
            result = l.a;
        } catch (Throwable e) {
            result = d.v.a.d_2.O(e);
        }
        Throwable error = r0.f.a(result);
        if (error != null) {
            String localizedMessage = error.getLocalizedMessage();
            Log.w("runSafe", localizedMessage != null ? localizedMessage : "");
        }
    }
}
