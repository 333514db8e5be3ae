/*
 * Base business exception. Its four constructors (none, message, message with cause, cause) pass
 * straight through to BizException unchanged.
 */
package org.velreren.android.bizexception.classifier;

import androidx.annotation.Keep;

import app.exception.BizException;

/**
 * 
 * 业务异常基类
 */
@Keep
public class QYBizException extends BizException {

    public QYBizException() {
    }

    public QYBizException(String message) {
        super(message);
    }

    public QYBizException(String message, Throwable cause) {
        super(message, cause);
    }

    public QYBizException(Throwable cause) {
        super(cause);
    }
}
