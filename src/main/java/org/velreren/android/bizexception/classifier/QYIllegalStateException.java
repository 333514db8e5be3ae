/*
 * Illegal-state category of BizRuntimeException. Both constructors pass a message with a cause, or
 * only a cause, straight to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 调用路径异常
 */
@Keep
public class QYIllegalStateException extends BizRuntimeException {

    public QYIllegalStateException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYIllegalStateException(Throwable cause) {
        super(cause);
    }
}
