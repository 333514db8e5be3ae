/*
 * Class-cast category of BizRuntimeException. Its two constructors pass a message with a cause, or
 * a cause alone, to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 强制类型转换异常
 */
@Keep
public class QYClassCastException extends BizRuntimeException {

    public QYClassCastException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYClassCastException(Throwable cause) {
        super(cause);
    }
}
