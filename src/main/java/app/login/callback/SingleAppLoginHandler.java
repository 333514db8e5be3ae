/*
 * Handles a single-app login result. The uid, access token and absolute expiry go to a
 * soft-referenced ThirdPartyLoginListener with login type 4 and an empty phone number. A null
 * Bundle is logged and recorded as a type-4 attempt on a soft-referenced LoginActions. A cleared
 * reference makes either path do nothing.
 */
package app.login.callback;

import android.os.Bundle;

import app.lite.model.LoginActions;
import app.lite.model.ThirdPartyLoginListener;
import app.authcheck.PassportHelper;

import app.util.text.StringHelper;

import app.util5.StringUtils;

import java.lang.ref.SoftReference;

public class SingleAppLoginHandler implements LoginCallback {
  public final SoftReference resultRef;
  public final SoftReference fallbackRef;

  public SingleAppLoginHandler(
      LoginSession session, SoftReference resultRef, SoftReference fallbackRef) {
    this.resultRef = resultRef;
    this.fallbackRef = fallbackRef;
  }

  @Override
  public void onLoginResult(Bundle bundle) {
    if (bundle != null) {
      String uid = bundle.getString("uid");
      String accessToken = bundle.getString("access_token");
      String expiresIn = bundle.getString("expires_in");
      // The token value itself is masked in this log line.
      StringHelper.logConcat("access_token is : ", "***", "SingleAppLoginHandler: ");
      long expiresTime = 0;
      if (expiresIn != null) {
        // Expiry is an absolute epoch-millisecond time: "7200" gives now plus 7,200,000; with no
        // expires_in the listener receives "0".
        expiresTime =
            StringUtils.parseLong(expiresIn) * 1000L + System.currentTimeMillis();
      }
      ThirdPartyLoginListener loginListener =
          (ThirdPartyLoginListener) resultRef.get();
      if (loginListener != null) {
        loginListener.onResult(
            4,
            uid,
            "",
            accessToken,
            String.valueOf(expiresTime));
      }
    } else {
      PassportHelper.logWithTag("SingleAppLoginHandler: ", "bundle is null");
      LoginActions loginActions = (LoginActions) fallbackRef.get();
      if (loginActions != null) {
        loginActions.onRecord(4, "", "");
      }
    }
  }
}
