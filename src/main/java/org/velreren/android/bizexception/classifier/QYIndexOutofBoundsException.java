/*
 * Out-of-bounds category of BizRuntimeException. It is created from a message with a cause or a
 * cause alone, each forwarded unchanged to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 越界异常
 */
@Keep
public class QYIndexOutofBoundsException extends BizRuntimeException {

    public QYIndexOutofBoundsException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYIndexOutofBoundsException(Throwable cause) {
        super(cause);
    }
}
