/*
 * Single entry point for setting up business-exception reporting. getInstance returns one
 * instance, created when the nested Holder class is first loaded. Each init overload returns that
 * instance so calls can be chained. The ExceptionCallback overload passes the reporter on to
 * QYExceptionReporterProxy, which every later report goes through.
 */
package org.velreren.android.bizexception;

import androidx.annotation.Keep;

import app.exception.BizTag;
import app.exception.ExceptionCallback;

@Keep
public final class QYBizExceptionInitializer {
    private QYBizExceptionInitializer() {}

    public static class Holder {
        public static QYBizExceptionInitializer instance = new QYBizExceptionInitializer();
    }

    @Keep
    public static QYBizExceptionInitializer getInstance() {
        return QYBizExceptionInitializer.Holder.instance;
    }

    @Keep
    public QYBizExceptionInitializer init(BizTag bizTag) {
        // The tag is accepted but not used
        return this;
    }

    @Keep
    public QYBizExceptionInitializer init(ExceptionCallback reporter) {
        QYExceptionReporterProxy.initReporter(reporter);
        return this;
    }
}
