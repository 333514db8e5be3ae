package beat.module.process.util;

import android.app.Application;
import android.os.Build;

import java.util.List;

import app.core.AppHolder;

/**
 * Whether a module belongs in the running process: the process name must be one of the
 * process names the module is declared for.
 */
public final class ProcessMatcher {
    private ProcessMatcher() {
    }

    public static boolean matches(String module, List<String> processes) {
        if (processes == null || processes.isEmpty()) {
            return false;
        }
        String current = currentProcess();
        return current != null && processes.contains(current);
    }

    static String currentProcess() {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (name == null || name.isEmpty()) {
            // the main process carries the package's name
            Application app = AppHolder.application;
            name = app == null ? null : app.getPackageName();
        }
        return name;
    }
}
