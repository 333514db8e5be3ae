/*
 * Checked exception carrying an optional business message next to its cause; getThrowable always
 * returns the exception itself, and report passes it to the reporter proxy.
 */
package app.exception;

import org.velreren.android.bizexception.QYExceptionReporterProxy;

/**
 * 业务异常
 */
public class BizException extends Exception implements BizThrowable {
    public String mBizMessage;
    public Throwable mSysThrowable;

    public BizException() {
        super("qiyi_biz_exception");
    }

    public BizException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The constructors taking a cause also keep it in mSysThrowable; the others leave it null.
     */
    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mSysThrowable = throwable;
    }

    public BizException(Throwable throwable) {
        super(throwable);
        mSysThrowable = throwable;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BizThrowable setBizMessage(String msg) {
        mBizMessage = msg;
        return this;
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public final Throwable getThrowable() {
        return this;
    }

    public void report(){
        QYExceptionReporterProxy.reportAsync(BizException.this);
    }
}
