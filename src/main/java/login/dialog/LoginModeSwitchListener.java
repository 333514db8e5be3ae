/*
 * Records a switch's position in the shared PassportConfig checkedState: checked stores 2 and
 * unchecked stores 1, while some dialog listeners reset it to 0.
 */
package login.dialog;

import android.widget.CompoundButton;

import passport.login.PassportConfig;

public final class LoginModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PassportConfig.Holder.INSTANCE.checkedState = 2;
        } else {
            PassportConfig.Holder.INSTANCE.checkedState = 1;
        }
    }
}
