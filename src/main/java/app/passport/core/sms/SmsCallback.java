package app.passport.core.sms;

/**
 * Outcome of a verify-center SMS or e-mail code request (PassportApiHelper.sendVerifyCenterSms and
 * friends): sent, refused by the server with its code and message, or no answer. Pages that tell
 * the over-limit and need-verify answers apart override the last two.
 */
public interface SmsCallback {

    void onComplete();

    void onFailure(String code, String msg);

    void onCancel();

    default void onNeedVerify(String code, String msg) {
    }

    default void onOverLimit(String code, String msg) {
    }
}
