package beat.apm.crash.core.block;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import beat.apm.crash.config.CrashConfig;

/**
 * Writes a block log for each main-looper message that ran longer than the block threshold: the
 * times and the stacks sampled meanwhile, into ${filesDir}/app/block for BlockUploadTask.
 */
public final class BlockReporter implements LooperPrinter.Listener {
    public final Context context;
    public final CrashConfig config;
    public final StackSampler sampler;
    /** The device is on the list of ids whose blocks are always reported. */
    public final boolean listed;

    public BlockReporter(Context context, CrashConfig config, StackSampler sampler, boolean listed) {
        this.context = context;
        this.config = config;
        this.sampler = sampler;
        this.listed = listed;
    }

    public static File blockDir(Context context) {
        return new File(context.getFilesDir(), "app/block");
    }

    @Override
    public void onDispatchStart(long startTime) {
    }

    @Override
    public void onDispatchEnd(long startTime, long endTime, long threadTime) {
        if (endTime - startTime <= sampler.settings.threshold) {
            return;
        }
        File dir = blockDir(context);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        Map<Long, String> stacks = sampler.samplesBetween(startTime, endTime);
        try (FileWriter out = new FileWriter(new File(dir, "block_" + startTime + ".txt"))) {
            out.write("process: " + sampler.processName + "\n");
            out.write("cost: " + (endTime - startTime) + " ms, thread: " + threadTime + " ms\n");
            out.write("listed: " + listed + "\n\n");
            for (Map.Entry<Long, String> e : stacks.entrySet()) {
                out.write(e.getKey() + "\n" + e.getValue() + "\n");
            }
        } catch (IOException ignored) {
            // a log that can't be written is left out
        }
    }
}
