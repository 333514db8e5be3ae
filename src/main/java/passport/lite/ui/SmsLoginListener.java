/*
 * Callbacks for a clicked view and for login success or failure.
 */
package passport.lite.ui;

import android.view.View;

public interface SmsLoginListener {

    void onViewClicked(View view);

    void onLoginSuccess();

    void onLoginFailed();

}
