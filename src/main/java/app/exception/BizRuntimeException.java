/*
 * Unchecked exception carrying an optional business message next to its cause. getThrowable may
 * hand back the stored cause instead of the exception itself, as decided by
 * returnOriginalThrowable. report passes the exception to the reporter proxy.
 */
package app.exception;

import android.text.TextUtils;

import org.velreren.android.bizexception.QYExceptionReporterProxy;

/**
 * 业务异常
 */
public class BizRuntimeException extends RuntimeException implements BizThrowable {
    /**
     * Simple names compared by returnOriginalThrowable.
     */
    private static final String BASENAME = BizRuntimeException.class.getSimpleName();
    private static final String DEFAULTNAME = Exception.class.getSimpleName();

    public String mBizMessage;
    public Throwable mSysThrowable;

    public BizRuntimeException() {
        super("qiyi_biz_exception");
    }

    public BizRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public BizRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mSysThrowable = throwable;
    }

    public BizRuntimeException(Throwable throwable) {
        super(throwable);
        mSysThrowable = throwable;
    }

    /**
     * True only when this object's class has the simple name BizRuntimeException, not a subclass's
     * own name, and a cause is stored whose simple name is not Exception. new
     * BizRuntimeException(new IOException()) yields the IOException from getThrowable; wrapping a
     * plain Exception yields this.
     */
    private boolean returnOriginalThrowable() {
        boolean isGeneralException = TextUtils.equals(getClass().getSimpleName(), BASENAME);
        if (isGeneralException && mSysThrowable != null && !TextUtils.equals(mSysThrowable.getClass().getSimpleName(), DEFAULTNAME)) {
            return true;
        }
        return false;
    }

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
        return returnOriginalThrowable() ? mSysThrowable : this;
    }

    public void report() {
        QYExceptionReporterProxy.reportAsync(BizRuntimeException.this);
    }
}
