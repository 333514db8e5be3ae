/*
 * Keeps one process-wide ExceptionCallback, set by initReporter, and forwards each BizThrowable's
 * throwable and business message to it. reportAsync hands the call to ThreadUtils2.runAsync and
 * checks for a reporter only when the task runs, so whichever reporter is current at that moment
 * gets it. reportSync calls the reporter on the caller's thread. With no reporter set, both drop
 * the report.
 */
package org.velreren.android.bizexception;

import androidx.annotation.Keep;

import app.exception.BizThrowable;
import app.exception.ExceptionCallback;
import app.jobs.ThreadUtils2;

@Keep
public final class QYExceptionReporterProxy {
    private QYExceptionReporterProxy() {
        throw new IllegalStateException("Utility class");
    }

    private static ExceptionCallback sReporter;

    @SuppressWarnings("squid:S2696")
    @Keep
    public static void initReporter(ExceptionCallback reporter) {
        QYExceptionReporterProxy.sReporter = reporter;
    }

    public static void reportAsync(final BizThrowable exception) {
        if (exception == null) {
            return;
        }

        ThreadUtils2.runAsync(new Runnable() {
            @Override
            public void run() {
                if (sReporter != null) {
                    sReporter.onException(exception.getThrowable(), exception.getBizMessage());
                }
            }
        }, "QYExceptionReporterProxy");
    }

    public static void reportSync(final BizThrowable exception) {
        // The field is read once into a local, so the null check and the call see the same
        // reporter even if initReporter runs in between.
        ExceptionCallback reporter = sReporter;
        if (reporter != null && exception != null) {
            reporter.onException(exception.getThrowable(), exception.getBizMessage());
        }
    }
}
