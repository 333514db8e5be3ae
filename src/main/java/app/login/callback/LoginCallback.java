/*
 * Declares the single callback through which a login result arrives as a Bundle.
 */
package app.login.callback;

import android.os.Bundle;

public interface LoginCallback {
    void onLoginResult(Bundle bundle);
}
