/*
 * Receiver for a verified phone login and for a loaded PhoneInfo list.
 */
package d.a.k.phone;

public interface PhoneVerifyListener {
    void onVerifySuccess(String userCookie, String data, String accountId);

    void onListLoaded(PhoneInfo info);
}
