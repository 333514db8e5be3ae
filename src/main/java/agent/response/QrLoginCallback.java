/*
 * Delivers a PhoneInfo result to a PhoneVerifyListener held only weakly inside a
 * PhoneManager.WeakPhoneListener; the PhoneSink must be that class, as both paths cast to it.
 * Failure is delivered as onListLoaded(null).
 */
package agent.response;

import app.passport.util.ResponseListener;
import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneSink;
import d.a.k.phone.PhoneVerifyListener;

/**
 * 将手机号信息结果转发给弱引用持有的接收方
 *
 */
public class QrLoginCallback implements ResponseListener {
    public final PhoneSink callback;

    public QrLoginCallback(VerificationManager manager, PhoneSink callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        PhoneInfo info = (PhoneInfo) result;
        if (callback != null) {
            PhoneManager.WeakPhoneListener listener = (PhoneManager.WeakPhoneListener) callback;
            PhoneVerifyListener receiver = listener.listenerRef.get();
            // Once the receiver has been garbage-collected the reference is empty and the result
            // is dropped without notice.
            if (receiver != null) {
                receiver.onListLoaded(info);
            }
        }
    }

    @Override
    public void onFailed(Object result) {
        if (callback != null) {
            PhoneManager.WeakPhoneListener listener = (PhoneManager.WeakPhoneListener) callback;
            PhoneVerifyListener receiver = listener.listenerRef.get();
            if (receiver != null) {
                receiver.onListLoaded(null);
            }
        }
    }
}
