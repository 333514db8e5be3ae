package d.a.p.p.mobilelogin;

import org.velreren.video.module.icommunication.Callback;

/**
 * Holds the callback that receives the token result.
 */
public final class CuccTokenListener implements d.x.a.a.a.a {

    public CuccTokenListener(Callback callback) {
        this.callback = callback;
    }

    public final Callback callback;

}
