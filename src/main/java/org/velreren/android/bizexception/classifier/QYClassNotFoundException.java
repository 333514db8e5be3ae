/*
 * Class-loading category of BizRuntimeException. It is built from a message with a cause or from a
 * cause alone, both forwarded to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 类加载异常
 */
@Keep
public class QYClassNotFoundException extends BizRuntimeException {

    public QYClassNotFoundException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYClassNotFoundException(Throwable cause) {
        super(cause);
    }
}
