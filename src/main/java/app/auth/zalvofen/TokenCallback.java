/*
 * Turns a token obtained for the authorization activity into a login: it shows loading and sends
 * action 216 with the token in its extras to the passport module, where LoginResultCallback
 * handles the answer.
 */
package app.auth.zalvofen;

import android.os.Bundle;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class TokenCallback extends Callback<Object> {

    public final AuthorizationActivity activity;

    public TokenCallback(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String token = (String) result;
        // Loading is shown before sending so it covers the request; LoginResultCallback dismisses
        // it unless the activity is already finishing.
        activity.showLoading(activity.getString(R.string.psdk_loading_login), true);

        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtainWithAction(216);
        passportExBean.extras = bundle;
        communication.sendDataToModule(
                passportExBean,
                new LoginResultCallback(activity)
        );
    }
}
