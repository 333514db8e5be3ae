/*
 * Base for a repeating stack sampler. While the sampling flag is set, samplingTask captures the
 * watched thread's stack and builds a JSON event with logcat output, the thread list, timestamps,
 * memory info and app data. It stores both on the BlockContext and posts itself again after
 * samplingInterval. Callers start and stop it by setting the flag and posting or removing the task
 * on the loop worker handler.
 */
package app.monitor.block;

import app.util4.Logger;
import app.util4.TraceUtils;

import app.common.util.CoroutineUtils;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProviderBase {
    public AtomicBoolean sampling = new AtomicBoolean(false);
    public long samplingInterval;
    public BlockSettings state = null;
    public Runnable samplingTask = new Runnable() {
        @Override
        public void run() {
            // The cast requires the subclass to be a BlockContext; any other subclass throws
            // ClassCastException here.
            BlockContext blockContext = (BlockContext) ProviderBase.this;
            Objects.requireNonNull(blockContext);
            String cmdLine = "\nCmd line: " + blockContext.processName + "\n";
            StringBuilder trace = new StringBuilder();
            trace.append(cmdLine);
            trace.append("\"main\" prio=" + blockContext.thread.getPriority() + " tid=" + blockContext.thread.getId() + " " + blockContext.thread.getState() + "\n");
            for (StackTraceElement element : blockContext.thread.getStackTrace()) {
                trace.append("at " + element.toString() + "\n");
            }
            // The stack trace is stored before the JSON is built, so it is kept even if a later
            // step throws.
            blockContext.stackTrace = trace.append("\n").toString();
            JSONObject commonAttributes = new JSONObject();
            try {
                Objects.requireNonNull(blockContext.config);
                commonAttributes.put("bv", "");
                commonAttributes.put("traces", blockContext.stackTrace);
                Logger.logDebug("SamplerUtils", "fill logcat");
                // The last 200 main-log lines at debug level and, next, 200 event-buffer lines are
                // URL-encoded; the thread list is stored as is.
                commonAttributes.put("log", URLEncoder.encode(runCommand(new String[]{"/system/bin/logcat", "-v", "threadtime", "-t", String.valueOf(200), "-d", "*:D"}), "UTF-8"));
                commonAttributes.put("events", URLEncoder.encode(runCommand(new String[]{"/system/bin/logcat", "-v", "threadtime", "-b", "events", "-t", String.valueOf(200), "-d"}), "UTF-8"));
                commonAttributes.put("threads", runCommand(new String[]{"ps", "-t", String.valueOf(android.os.Process.myPid())}));
                commonAttributes.put("sttm", TraceUtils.DATE_FORMAT.format(Long.valueOf(TraceUtils.START_TIME)));
                commonAttributes.put("crtm", TraceUtils.DATE_FORMAT.format(new Date()));
                CoroutineUtils.putMemoryInfo(blockContext.context, commonAttributes);
                // onReport runs before AppData is added, so the listener sees the attributes
                // without it.
                blockContext.config.listener.onReport(commonAttributes, 5, "");
                commonAttributes.put("AppData", TraceUtils.attachPageInfo(blockContext.config.listener.buildJson(blockContext.processName, true, 5)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            blockContext.eventJson = commonAttributes;
            try {
                // Added after the object was stored, and visible through the stored reference.
                commonAttributes.put("btype", 1);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // Reposts only while sampling is on; a run already in progress checks the flag here
            // after stopSampling has removed pending posts.
            if (ProviderBase.this.sampling.get()) {
                HandlerHolder.loopWorker.handler.postDelayed(ProviderBase.this.samplingTask, ProviderBase.this.samplingInterval);
            }
        }
    };

    /**
     * Merges stderr into stdout, reads all of the output, and destroys the process in finally even
     * when reading throws.
     */
    private static String runCommand(String[] cmd) throws Exception {
        Process process = new ProcessBuilder().command(cmd).redirectErrorStream(true).start();
        try {
            return CoroutineUtils.readStreamToString(process.getInputStream());
        } finally {
            process.destroy();
        }
    }

    public ProviderBase(long samplingInterval) {
        // A zero interval becomes 300 ms; negative values are kept as given.
        this.samplingInterval = 0 == samplingInterval ? 300 : samplingInterval;
    }
}
