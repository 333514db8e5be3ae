/*
 * Out-of-memory category that extends BizRuntimeException rather than Error. Its constructors
 * forward a message with a cause, or a cause, to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 内存不足
 */
@Keep
public class QYOutOfMemoryError extends BizRuntimeException {

    public QYOutOfMemoryError(String format, Throwable tr) {
        super(format, tr);
    }

    public QYOutOfMemoryError(Throwable cause) {
        super(cause);
    }
}
