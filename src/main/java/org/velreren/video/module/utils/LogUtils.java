/*
 * Forwards log calls to a replaceable ILog. The default DefaultLog writes to android.util.Log only
 * while the static debug flag is on, joining the varargs into one message. setLogger swaps the
 * implementation, and setDebug flips the flag that DefaultLog reads on every call.
 */
package org.velreren.video.module.utils;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * 日志打印
 */
@Keep
public final class LogUtils {

    @Keep
    public static class DefaultLog implements ILog {

        @Override
        public void d(String tag, Object... msgs) {
            // The flag is read on each call, so setDebug takes effect at once, even for loggers
            // created earlier.
            if (isDebug()) {
                Log.d(tag, joinMsgList(msgs));
            }
        }

        @Override
        public void e(String tag, Object... msgs) {
            if (isDebug()) {
                Log.e(tag, joinMsgList(msgs));
            }
        }

        @Override
        public void i(String tag, Object... msgs) {
            if (isDebug()) {
                Log.i(tag, joinMsgList(msgs));
            }
        }

        @Override
        public void v(String tag, Object... msgs) {
            if (isDebug()) {
                Log.v(tag, joinMsgList(msgs));
            }
        }

        @Override
        public void w(String tag, Object... msgs) {
            if (isDebug()) {
                Log.w(tag, joinMsgList(msgs));
            }
        }

    }


    /**
     * 日志打印
     */
    @Keep
    public interface ILog {

        void d(String tag, Object... msgs);

        void e(String tag, Object... msgs);

        void i(String tag, Object... msgs);

        void v(String tag, Object... msgs);

        void w(String tag, Object... msgs);
    }


    /**
     * A custom logger set here bypasses the debug check, because that check lives only in
     * DefaultLog.
     */
    private static ILog sLogger = new DefaultLog();

    private static boolean sDebug = false;

    private LogUtils() {
        // 仅提供静态调用
    }

    /**
     * 打印调试日志
     */
    public static void d(String tag, Object... msgs) {
        sLogger.d(tag, msgs);
    }

    /**
     * 打印错误日志
     */
    public static void e(String tag, Object... msgs) {
        sLogger.e(tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        sLogger.i(tag, msgs);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    private static String joinMsgList(Object... msgs) {
        if (msgs.length == 0) {
            return "";
        }
        // A single argument goes through String.valueOf, so a lone null prints "null", while the
        // multi-argument loop below skips nulls.
        if (msgs.length == 1) {
            return String.valueOf(msgs[0]);
        }

        StringBuilder msgList = new StringBuilder();
        // Arguments are joined with no separator: ("size=", null, 3) yields "size=3".
        for (Object msg : msgs) {
            if (msg != null) {
                // If an argument's toString throws, only that argument is dropped, not the whole
                // message.
                try {
                    msgList.append(String.valueOf(msg));
                } catch (Exception ignored) {
                    // ignored
                }
            }
        }
        return msgList.toString();
    }

    /**
     * 打印详细日志
     */
    public static void v(String tag, Object... msgs) {
        sLogger.v(tag, msgs);
    }

    /**
     * 打印警告日志
     */
    public static void w(String tag, Object... msgs) {
        sLogger.w(tag, msgs);
    }

    /**
     * 设置调试开关，默认日志实现仅在开启时输出
     */
    public static void setDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    /**
     * 若外部需要统一日志格式，可以自定义Logger插入
     */
    public static void setLogger(@Nullable ILog logger) {
        // Null is ignored, so sLogger is never null and the static methods cannot fail on it.
        if (logger == null) {
            return;
        }
        sLogger = logger;
    }

}
