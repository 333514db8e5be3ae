package app.upload2;

import android.util.Log;

import com.google.gson.Gson;

import d.l.c.j;
import calvilin.stat.StatSender;
import app.log2.MixLogger;

import java.util.LinkedHashMap;
import java.util.Map;

import r0.l;
import r0.s.c.i;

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

            j commonTree = new Gson().k(commonParams);
            i.b(commonTree, "Gson().toJsonTree(commonParams)");

            Iterable commonEntries = commonTree.c().i();
            i.b(commonEntries, "Gson().toJsonTree(common\u2026).asJsonObject.entrySet()");
            for (Map.Entry entry : (Iterable<Map.Entry>) commonEntries) {
                Object key = entry.getKey();
                i.b(key, "it.key");
                Object value = entry.getValue();
                i.b(value, "it.value");
                // Every value must be a JSON primitive; an object or array throws here and is
                // reported as a warning at the end.
                String text = ((j) value).f();
                i.b(text, "it.value.asString");
                mergedParams.put(key, text);
            }

            j paramsTree = new Gson().k(this.params);
            i.b(paramsTree, "Gson().toJsonTree(this@execute)");

            Iterable paramsEntries = paramsTree.c().i();
            i.b(paramsEntries, "Gson().toJsonTree(this@e\u2026).asJsonObject.entrySet()");
            for (Map.Entry entry : (Iterable<Map.Entry>) paramsEntries) {
                Object key = entry.getKey();
                i.b(key, "it.key");
                Object value = entry.getValue();
                i.b(value, "it.value");
                String text = ((j) value).f();
                i.b(text, "it.value.asString");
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
