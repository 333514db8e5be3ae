package passport.module;

import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;
import agent.response.TimedTask;

/**
 * 登陆成功回调
 */
public class LoginSuccessListener extends TimedTask<Object> {

    /**
     * The callback may be null; success is then only logged.
     */
    @SuppressWarnings("rawtypes")
    private final Callback callback;

    @SuppressWarnings("rawtypes")
    public LoginSuccessListener(final Callback callback) {
        // Timeout 0 is passed, so no timeout is set up.
        super(null, 0L);
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (callback != null) {
            PassportHelper.log("PassportModuleV2-->",
                    "setOnLoginSuccessListener: callback success");
            callback.onSuccess(null);
        } else {
            PassportHelper.log("PassportModuleV2-->",
                    "setOnLoginSuccessListener: callback is null");
        }
    }

}
