/*
 * Reacts to block events by posting a report built from the shared BlockContext's event JSON. In
 * sync mode every event is sent at once. Otherwise, events shorter than 2000 are dropped, and a
 * per-day counter in SharedPreferences stops reporting once it reaches 100. An in-memory map keyed
 * by hour also skips stack traces whose MD5 was already handled in that hour. Sending happens only
 * on Wi-Fi or Ethernet, and the outcome is only logged.
 */
package app.monitor.block;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArraySet;

import app.crash.report2.CrashReporter;
import app.config2.SdkConfig;
import app.util4.Logger;

import com.qualafen.crashreporter.bean.BlockStatistics;

import app.common.util.CoroutineUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlockProvider implements ThreadBlockMonitor.BlockListener {
    public final boolean syncReport;
    public SharedPreferences preferences;
    public final int maxPostsPerDay;

    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Maps an hour key from hourFormat to the MD5 hex ids already handled in that hour; nothing
     * here removes entries for past hours.
     */
    public final HashMap<String, Set<String>> postedHashes = new HashMap<>();

    public final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd:HH");

    public SdkConfig config;
    public Context context;
    public BlockContext blockContext;

    public BlockProvider(Context context, SdkConfig config, BlockContext blockContext, boolean syncReport) {
        log("init BlockProvider");
        this.config = config;
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        this.blockContext = blockContext;
        this.syncReport = syncReport;
        this.maxPostsPerDay = 100;
        // The day and its post count are kept under fixed keys, so the daily cap survives a
        // process restart.
        this.preferences = context.getSharedPreferences("BLOCK_SHARE_PREFERENCE",
                Context.MODE_PRIVATE);
    }

    @Override
    public void onBlock(long timeCost, long threadTimeCost) {
        log("onBlockEvent timeCost = " + timeCost + " threadTimeCost = " + threadTimeCost);
        // Sync mode skips the duration threshold, the daily cap and the hourly de-duplication.
        if (this.syncReport) {
            postBlockReport(timeCost, threadTimeCost);
            return;
        }
        Objects.requireNonNull(this.config);
        // Durations under 2000 are ignored; exactly 2000 passes.
        if (2000 > timeCost) {
            return;
        }

        // 防刷策略：按照每天卡顿日志条目数，每天做一次清理工作
        String today = dayFormat.format(new Date());
        int postCount = 0;
        // If the stored date differs from today or is absent, postCount stays 0 and today's date
        // is saved; the old count is not cleared but is replaced by 1 on the day's first post.
        if (today.equals(preferences.getString("TODAY_BLOCK_POST_DATE", ""))) {
            postCount = preferences.getInt("TODAY_BLOCK_POST_COUNT", 0);
        } else {
            preferences.edit().putString("TODAY_BLOCK_POST_DATE", today).apply();
        }
        // Example: once the stored count reaches 100, every further event today returns here.
        if (postCount >= maxPostsPerDay) {
            return;
        }

        // 防刷策略：按照每个小时内的卡顿日志去重，hashMap的key是小时
        String hour = hourFormat.format(new Date());
        // 对调用栈生成MD5摘要作为唯一标识
        String traceId = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, and getBytes throws if blockContext.stackTrace is
            // null.
            md5.update(blockContext.stackTrace.getBytes());
            byte[] hash = md5.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, printed as ff; the
                // loop pads values below 16, so 10 becomes 0a, giving 32 hex characters in all.
                String hex = Integer.toHexString(0xFF & b);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            traceId = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Set<String> reportedIdSet = postedHashes.get(hour);
        if (reportedIdSet != null && reportedIdSet.contains(traceId)) {
            return;
        }

        // The report is sent before the id and count are recorded, so both are recorded whether or
        // not the send succeeded.
        postBlockReport(timeCost, threadTimeCost);

        if (reportedIdSet == null) {
            reportedIdSet = new ArraySet<>(0);
            postedHashes.put(hour, reportedIdSet);
        }
        reportedIdSet.add(traceId);
        // postCount is today's stored value, or 0 after a day change, so the count becomes 1 on a
        // new day's first post.
        preferences.edit().putInt("TODAY_BLOCK_POST_COUNT", postCount + 1).apply();
    }

    /**
     * Adds both durations and common parameters to the shared event JSON, builds the URL from a
     * block statistics bean, and sends the JSON only on Wi-Fi or Ethernet; a null event JSON means
     * nothing happens.
     */
    public final void postBlockReport(long timeCost, long threadTimeCost) {
        JSONObject eventJson = blockContext.eventJson;
        if (eventJson != null) {

            Objects.requireNonNull(CrashReporter.getInstance());
            Objects.requireNonNull(this.config);
            Objects.requireNonNull(this.config);
            BlockStatistics statistics = new BlockStatistics("0", "", "", "");
            String url = CoroutineUtils.buildUrl(this.context, statistics);

            try {
                // These keys are written into the shared object in place, so each report
                // overwrites the previous event's values.
                eventJson.put("ttcost", threadTimeCost);
                eventJson.put("tcost", timeCost);
                CoroutineUtils.fillCommonParams(this.context, eventJson, statistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String msg = "";
            boolean isSendSuccess = false;
            if (context == null) {
                msg = "BlockHandler not initialized";
                log(msg);
            } else if (CoroutineUtils.isWifiOrEthernet(context)) {
                isSendSuccess = CoroutineUtils.sendReport(eventJson.toString(), url);
            } else {
                msg = "Send BlockReport: not in wifi or ethernet status";
                log(msg);
            }
            log("postBlockReport result: " + isSendSuccess);
        }
    }

    public final void log(String msg) {
        Logger.logInfo("BlockProvider", "BlockProvider:" + msg);
    }
}
