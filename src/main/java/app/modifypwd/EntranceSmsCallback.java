/*
 * Receives the result of the entrance page's one-tap verification, hiding loading in both cases.
 * Cancel pops back to the apply page with a bundle carrying the inspect flag, the number kept in
 * phoneNumber2 and page action 8. Error shows a login error dialog whose dismissal resets the
 * entrance layout.
 */
package app.modifypwd;

import android.os.Bundle;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import d.a.p.verify.MessageCallback;
import app.lite.ui.PageType;

public class EntranceSmsCallback implements MessageCallback {

    public final ModifyPwdEntranceUI entrance;

    public EntranceSmsCallback(ModifyPwdEntranceUI entrance) {
        this.entrance = entrance;
    }

    @Override
    public void onCancel(String source) {
        entrance.host.dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("is_from_mobile_verify", true);
        bundle.putString("psdk_hidden_phoneNum", entrance.phoneNumber2);
        bundle.putInt("page_action_vcode", 8);
        entrance.host.popToFragment(PageType.MODIFY_PWD_APPLY.ordinal(), false, bundle);
    }

    @Override
    public void onError(String text, String info) {
        entrance.host.dismissLoading();
        // When StringUtils.isEmpty reports info as empty, a string resource message is shown
        // instead.
        String content = StringUtils.isEmpty(info) ? entrance.host.getString(R.string.psdk_mobile_verify_failed_and_change_way) : info;
        PassportHelper.showLoginErrorDialog(entrance.host, content, new EntranceDismissListener(entrance));
    }
}
