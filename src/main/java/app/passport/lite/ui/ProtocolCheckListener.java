/*
 * Keeps a LiteMobileLoginFragment's mProtocol and the shared PassportConfigHolder protocolChecked
 * flag in step with the protocol checkbox. The page's submit check sees the change, and createView
 * reads the flag the next time it builds the view.
 */
package app.passport.lite.ui;

import android.widget.CompoundButton;

import app.passport.sdk.core.login.holder.PassportConfigHolder;

public class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final LiteMobileLoginFragment owner;

    public ProtocolCheckListener(LiteMobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        owner.mProtocol = checked;
        PassportConfigHolder.instance.protocolChecked = checked;
    }
}
