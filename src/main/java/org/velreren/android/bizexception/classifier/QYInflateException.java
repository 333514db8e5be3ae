/*
 * Layout-inflation category of BizRuntimeException. The two constructors forward a message with a
 * cause, or only a cause, to the parent.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizRuntimeException;

/**
 * 
 * 布局文件解析异常
 */
@Keep
public class QYInflateException extends BizRuntimeException {

    public QYInflateException(String format, Throwable tr) {
        super(format, tr);
    }

    public QYInflateException(Throwable cause) {
        super(cause);
    }
}
