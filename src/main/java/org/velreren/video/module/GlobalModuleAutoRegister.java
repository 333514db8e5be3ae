/*
 * Runs module registration for a context and process name through four private stub methods. The
 * asynchronous entry point spreads three of them over worker threads and joins them with one
 * CountDownLatch, while the remaining stub runs on the caller's thread.
 */
package org.velreren.video.module;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.velreren.video.module.utils.ThreadUtils;

/**
 * 模块自动注册控制类
 */
@Keep
public class GlobalModuleAutoRegister {

    private static void registerModulesStub0(Context context, String processName) {
    }

    private static void registerModulesStub1(Context context, String processName) {
    }

    private static void registerModulesStub2(Context context, String processName) {
    }

    private static void registerModulesStub3(Context context, String processName) {
    }

    public static void registerModules(Context context, String processName) {
    }

    /**
     * Stub1~Stub3 在后台线程中执行，Stub0 在当前线程执行，之后最多等待 600 毫秒
     */
    public static void registerModulesAsync(final Context context, final String processName) {
        // The count must equal the three tasks submitted below; a smaller count would let await
        // return early, and a larger one would always wait out the full timeout.
        final CountDownLatch latch = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (index) {
                            case 0:
                                registerModulesStub1(context, processName);
                                break;
                            case 1:
                                registerModulesStub2(context, processName);
                                break;
                            case 2:
                                registerModulesStub3(context, processName);
                                break;
                            default:
                                break;
                        }
                    } finally {
                        // Counting down in finally releases the waiting caller even when a stub
                        // throws.
                        latch.countDown();
                    }
                }
            }, "mm-register-thread#" + i);
        }
        // This runs alongside the workers, so nothing it does can rely on their results.
        registerModulesStub0(context, processName);
        try {
            // The boolean result is ignored, so the method returns after 600 ms whether or not
            // every worker has finished.
            latch.await(600, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
