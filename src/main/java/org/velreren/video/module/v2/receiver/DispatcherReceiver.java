package org.velreren.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * Keeps the module registries of the app's processes in step: a process that registers a module
 * announces it (one name, or a batch), and a process that starts asks the others to announce
 * theirs again. Broadcasts are limited to the app's own package; a process ignores its own.
 */
public class DispatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "DispatcherReceiver";
    public static final String EXTRA_PROCESS = "process";
    public static final String EXTRA_MODULE = "module";
    public static final String EXTRA_MODULES = "modules";

    public static String ACTION_MM_REGISTER;
    public static String ACTION_MM_REGISTER_BATCH;
    public static String ACTION_MM_SYNC;

    /** Names the three actions after the package, so other apps neither send nor see them. */
    public static void initAction(String packageName) {
        ACTION_MM_REGISTER = packageName + ".module.action.REGISTER";
        ACTION_MM_REGISTER_BATCH = packageName + ".module.action.REGISTER_BATCH";
        ACTION_MM_SYNC = packageName + ".module.action.SYNC";
    }

    /** Asks the other processes to announce their modules to this one. */
    public static void notifyToSync() {
        Context context = ModuleManager.getContext();
        if (context == null || ACTION_MM_SYNC == null) {
            LogUtils.e(TAG, "notifyToSync before init");
            return;
        }
        Intent intent = new Intent(ACTION_MM_SYNC);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PROCESS, ModuleManager.getCurrentProcessName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String process = intent.getStringExtra(EXTRA_PROCESS);
        if (TextUtils.isEmpty(process) || process.equals(ModuleManager.getCurrentProcessName())) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(ACTION_MM_REGISTER)) {
            ModuleCenter.getInstance().addRemoteModule(intent.getStringExtra(EXTRA_MODULE), process);
        } else if (action.equals(ACTION_MM_REGISTER_BATCH)) {
            ArrayList<String> modules = intent.getStringArrayListExtra(EXTRA_MODULES);
            if (modules != null) {
                for (String module : modules) {
                    ModuleCenter.getInstance().addRemoteModule(module, process);
                }
            }
        } else if (action.equals(ACTION_MM_SYNC)) {
            LogUtils.d(TAG, "sync asked by ", process);
        }
    }
}
