/*
 * Resource category of BizRuntimeException. The two constructors hand a message with a cause, or
 * only a cause, to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 资源异常
 */
@Keep
public class QYResourcesException extends BizRuntimeException {

    public QYResourcesException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYResourcesException(Throwable cause) {
        super(cause);
    }
}
