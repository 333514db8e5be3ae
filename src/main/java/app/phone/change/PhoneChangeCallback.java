/*
 * Receives the result of the fragment's first account verification. A delivered phone is stored
 * and bound as the new number, while an error removes the loading state and falls back to manual
 * entry.
 */
package app.phone.change;

import d.a.p.verify.MessageCallback;

public class PhoneChangeCallback implements MessageCallback {
    public final PhoneNumberChangeFragment fragment;

    public PhoneChangeCallback(PhoneNumberChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(String phone) { // the verifier reports success here
        PhoneNumberChangeFragment f = fragment;
        f.hiddenPhoneNum = phone;
        f.bindNewPhone(f.host, phone);
    }

    @Override
    public void onError(String code, String msg) {
        PhoneNumberChangeFragment f = fragment;
        f.host.dismissLoading();
        fragment.showChangeAccountView();
    }
}
