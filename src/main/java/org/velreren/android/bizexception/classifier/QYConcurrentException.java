/*
 * Concurrency category of BizRuntimeException. Each constructor forwards its message and cause, or
 * just the cause, unchanged to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 并发异常
 */
@Keep
public class QYConcurrentException extends BizRuntimeException {

    public QYConcurrentException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYConcurrentException(Throwable cause) {
        super(cause);
    }
}
