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
import okhttp3.Response;
import okhttp3.ResponseBody;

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
        Throwable error = null;
        try {
            // Insertion-ordered map: common entries go in first, and event params with the same
            // key overwrite them.
            Map mergedParams = new LinkedHashMap<>();
            Map commonParams = StatsReporter.buildCommonParams(StatsReporter.INSTANCE, this.logTag);

            JsonElement commonTree = new Gson().toJsonTree(commonParams);
            Intrinsics.checkNotNull(commonTree, "Gson().toJsonTree(commonParams)");

            Iterable commonEntries = commonTree.getAsJsonObject().entrySet();
            Intrinsics.checkNotNull(commonEntries, "Gson().toJsonTree(common\u2026).asJsonObject.entrySet()");
            for (Map.Entry entry : (Iterable<Map.Entry>) commonEntries) {
                Object key = entry.getKey();
                Intrinsics.checkNotNull(key, "it.key");
                Object value = entry.getValue();
                Intrinsics.checkNotNull(value, "it.value");
                // Every value must be a JSON primitive; an object or array throws here and is
                // reported as a warning at the end.
                String text = ((JsonElement) value).getAsString();
                Intrinsics.checkNotNull(text, "it.value.asString");
                mergedParams.put(key, text);
            }

            JsonElement paramsTree = new Gson().toJsonTree(this.params);
            Intrinsics.checkNotNull(paramsTree, "Gson().toJsonTree(this@execute)");

            Iterable paramsEntries = paramsTree.getAsJsonObject().entrySet();
            Intrinsics.checkNotNull(paramsEntries, "Gson().toJsonTree(this@e\u2026).asJsonObject.entrySet()");
            for (Map.Entry entry : (Iterable<Map.Entry>) paramsEntries) {
                Object key = entry.getKey();
                Intrinsics.checkNotNull(key, "it.key");
                Object value = entry.getValue();
                Intrinsics.checkNotNull(value, "it.value");
                String text = ((JsonElement) value).getAsString();
                Intrinsics.checkNotNull(text, "it.value.asString");
                mergedParams.put(key, text);
            }

            Response response = StatSender.send(mergedParams);
            MixLogger mixLogger = MixLogger.INSTANCE;
            String tag = this.logTag;
            ResponseBody body = response.body();
            String bodyText;
            // A missing body is logged as an empty string.
            if (body == null || (bodyText = body.string()) == null) {
                bodyText = "";
            }
            mixLogger.info(tag, "StatisticsRepo", bodyText);
        } catch (Throwable e) {
            error = e;
        }
        if (error != null) {
            String localizedMessage = error.getLocalizedMessage();
            Log.w("runSafe", localizedMessage != null ? localizedMessage : "");
        }
    }
}
