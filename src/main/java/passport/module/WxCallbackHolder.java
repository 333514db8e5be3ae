/*
 * Wraps a Callback as an AccountTag; getContactList parks one in DeviceSession's listener slot.
 */
package passport.module;

import org.velreren.video.module.icommunication.Callback;

import d.a.k.account.AccountTag;

public class WxCallbackHolder implements AccountTag {
    public final Callback callback;

    public WxCallbackHolder(ExtraAccountModule module, Callback callback) {
        this.callback = callback;
    }
}
