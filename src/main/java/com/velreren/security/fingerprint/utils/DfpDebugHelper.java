/*
 * Gathers detection log fragments into static strings, echoes some of them to a debug TextView,
 * and hands one snapshot of them plus device info to a registered callback. init must supply an
 * activity and a view before addMsg shows anything. recordMsg routes each message by its length or
 * prefix, and sendToServer reads what has accumulated. All state is static and shared by every
 * caller.
 */
package com.velreren.security.fingerprint.utils;

import android.app.Activity;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DfpDebugHelper {
    /**
     * Cleared by the first sendToServer call, so the callback gets at most one snapshot unless
     * this flag is set back to true.
     */
    public static boolean neverSend = true;
    public static Activity activity;
    public static TextView textView;
    public static DebugCallback iDebugCallback;
    public static String old_value = "";
    public static String new_value = "";
    public static String hook_java = "";
    public static String hook_native = "";
    public static String multi_black = "";
    public static String multi_file_open = "";

    public static void init(Activity activity, TextView textView) {
        DfpDebugHelper.activity = activity;
        DfpDebugHelper.textView = textView;
        // Lets the view scroll, which ScrollToBottomTask relies on.
        DfpDebugHelper.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public static void recordMsg(String msg) {
        try {
            // The first chain files a message into at most one bucket. The length test comes
            // before the prefix tests, so a 10-character message that starts with "-1" goes to
            // old_value.
            if (msg.length() == 10) {
                old_value += msg;
            } else if (msg.startsWith("-1")) {
                new_value = new_value + msg;
            } else if (msg.startsWith("fileIdLog-")) {
                multi_file_open = multi_file_open + msg.replace("fileIdLog-", "");
            } else if (msg.startsWith("multi_black-")) {
                multi_black = multi_black + msg.replace("multi_black-", "");
            } else if (msg.startsWith("hook_java-")) {
                hook_java = hook_java + msg.replace("hook_java-", "");
            } else if (msg.startsWith("hook_native-")) {
                hook_native = hook_native + msg.replace("hook_native-", "");
            }

            // These checks run whether or not the chain above matched. They overwrite or extend
            // buckets and echo the result to the view.
            if (msg.startsWith("get_hook_detect_info")) {
                old_value = msg.replace("get_hook_detect_info", "");
                addMsg(old_value);
            }
            if (msg.startsWith("get_new_hook_detect_info")) {
                multi_black = msg.replace("get_new_hook_detect_info", "");
                addMsg("hook_info" + multi_black);
            }
            if (msg.startsWith("get_new_multi_info")) {
                // Unlike the other prefixes, this one is kept in the appended text.
                hook_java = hook_java + msg;
                addMsg(hook_java);
            }
            if (msg.startsWith("get_debug_info")) {
                hook_native = hook_native + msg.replace("get_debug_info", "");
                addMsg(hook_native);
            }
            if (msg.startsWith("is root")) {
                addMsg(msg);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Silently drops the message when the view, activity or message is null; otherwise it posts
     * the append to the UI thread.
     */
    public static void addMsg(final String msg) {
        if (null == textView) {
            return;
        }
        if (null == activity) {
            return;
        }
        if (null == msg) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    String showMsg;
                    // Long messages are cut to 300 characters plus "...", so a 450-character
                    // message shows only its first 300.
                    if (msg.length() > 300) {
                        showMsg = msg.substring(0, 300) + "...";
                    } else {
                        showMsg = msg;
                    }
                    DfpDebugHelper.textView.append("\n" + showMsg + "\n");
                    // Posted so that the scroll runs after the append has updated the line count.
                    DfpDebugHelper.textView.post(new ScrollToBottomTask());
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * A fresh map is built on every call but delivered only on the first. If no callback is
     * registered at that moment, the flag is still cleared.
     */
    public static void sendToServer(String dfp, boolean oldResult) {
        try {
            Map<String, Object> debugInfo = new HashMap<String, Object>();
            debugInfo.put("brand", Build.BRAND + "-" + Build.MODEL);
            debugInfo.put("release_version", Build.VERSION.RELEASE);
            debugInfo.put("dfp", dfp);
            debugInfo.put("old_result", oldResult ? "1" : "0");
            debugInfo.put("emulatorutil", "0");
            debugInfo.put("old_value", old_value);
            debugInfo.put("new_value", new_value);
            // Is 1 when new_value holds more than two characters, for example "-1a", and 0
            // otherwise.
            debugInfo.put("new_result", new_value.length() > 2 ? 1 : 0);
            debugInfo.put("hook_java", hook_java);
            debugInfo.put("hook_native", hook_native);
            debugInfo.put("multi_black", multi_black);
            debugInfo.put("multi_file_open", multi_file_open);
            if (neverSend) {
                neverSend = false;
                if (null != iDebugCallback) {
                    iDebugCallback.onDebugInfo(debugInfo);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Receives the snapshot map built by sendToServer.
     */
    public interface DebugCallback {
        void onDebugInfo(Map<String, Object> info);
    }
}
