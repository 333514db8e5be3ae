/*
 * Null-pointer category of BizRuntimeException. Its constructors pass a message with a cause, or a
 * cause alone, through to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 空指针异常
 */
@Keep
public class QYNullPointerException extends BizRuntimeException {

    public QYNullPointerException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYNullPointerException(Throwable cause) {
        super(cause);
    }
}
