/*
 * Copies the session from PingbackManager's global variables into SessionManager whenever the
 * observed URI reports a change; SessionManager registers it in non-main processes.
 */
package pingback.device;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.message.delivery.PingbackManager;

public final class SessionObserver extends ContentObserver {

    public final Context context;

    public SessionObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    /**
     * Both onChange overloads reload the whole session and ignore selfChange and the URI.
     */
    @Override
    public void onChange(boolean selfChange) {
        SessionManager.restoreSession(PingbackManager.getGlobalVariables(context));
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        SessionManager.restoreSession(PingbackManager.getGlobalVariables(context));
    }

}
