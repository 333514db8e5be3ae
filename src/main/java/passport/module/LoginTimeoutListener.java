package passport.module;

import org.velreren.video.module.icommunication.Callback;

import agent.response.TimedTask;

/**
 * 登陆成功回调
 */
public class LoginTimeoutListener extends TimedTask<Object> {

    @SuppressWarnings("rawtypes")
    private final Callback callback;

    @SuppressWarnings("rawtypes")
    public LoginTimeoutListener(long timeout, final Callback callback) {
        // The timeout is handed to the base class, which handles it.
        super(null, timeout);
        this.callback = callback;
    }

    /**
     * Only success is passed on, with a null result.
     */
    @Override
    public void execute() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
