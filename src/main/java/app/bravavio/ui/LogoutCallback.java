/*
 * When the call succeeds, closes the fragment's host activity. It then sets PassportConfig rpage
 * and rseat to the settings-logout values and sends action 201 to the module through the stored
 * ICommunication. rpage and rseat are assigned before the action is sent.
 */
package app.bravavio.ui;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;

import passport.login.PassportConfig;

public class LogoutCallback extends Callback<Object> {

    public final PhoneUnderLoginFragment fragment;
    public final ICommunication communication;

    public LogoutCallback(PhoneUnderLoginFragment fragment, ICommunication communication) {
        this.fragment = fragment;
        this.communication = communication;
    }

    @Override
    public void onSuccess(Object object) {
        fragment.host.finish();
        PassportConfig.INSTANCE.rpage = "wd_settings";
        PassportConfig.INSTANCE.rseat = "settings_logout";
        PassportExBean exBean = PassportExBean.obtainWithAction(201);
        communication.sendDataToModule(exBean);
    }
}
