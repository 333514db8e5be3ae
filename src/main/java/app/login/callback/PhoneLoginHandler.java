/*
 * Turns a phone login result Bundle into a call on a soft-referenced ThirdPartyLoginListener with
 * login type 2, passing uid, phone number, access token and absolute expiry. When the Bundle is
 * null, it instead records a type-2 attempt with empty strings on a soft-referenced LoginActions.
 * Either target may already have been cleared, and then nothing is called.
 */
package app.login.callback;

import android.os.Bundle;

import app.lite.model.LoginActions;
import app.lite.model.ThirdPartyLoginListener;

import app.util5.StringUtils;

import java.lang.ref.SoftReference;

public class PhoneLoginHandler implements LoginCallback {
  public final SoftReference resultRef;
  public final SoftReference fallbackRef;

  public PhoneLoginHandler(
      LoginSession session, SoftReference resultRef, SoftReference fallbackRef) {
    this.resultRef = resultRef;
    this.fallbackRef = fallbackRef;
  }

  @Override
  public void onLoginResult(Bundle bundle) {
    if (bundle != null) {
      String codeOrUid = bundle.getString("uid");
      String accessToken = bundle.getString("access_token");
      String expiresIn = bundle.getString("expires_in");
      long expiresTime = 0;
      if (expiresIn != null) {
        // expires_in is in seconds, so "3600" becomes 3,600,000 ms added to the current time;
        // without expires_in the listener receives "0".
        long time = StringUtils.parseLong(expiresIn) * 1000L;
        expiresTime = System.currentTimeMillis() + time;
      }
      bundle.getString("refresh_token");
      String phoneNUm = bundle.getString("phone_num");
      ThirdPartyLoginListener loginListener =
          (ThirdPartyLoginListener) resultRef.get();
      if (loginListener != null) {
        loginListener.onResult(
            2, codeOrUid, phoneNUm, accessToken, String.valueOf(expiresTime));
      }
    } else {
      LoginActions loginActions = (LoginActions) fallbackRef.get();
      if (loginActions != null) {
        loginActions.onRecord(2, "", "");
      }
    }
  }
}
