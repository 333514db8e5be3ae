/*
 * Starts a QQ login as soon as the activity is created: onCreate calls startLogin, which builds
 * the Tencent instance and a LoginListener and opens the login screen. The result comes back
 * through onActivityResult, which passes it to the Tencent SDK along with that same listener. The
 * listener's completion, error and cancel callbacks do nothing.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQAuthActivity extends Activity {
  public Tencent mTencent;
  public LoginListener loginListener;

  public class LoginListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
  }

  public void startLogin() {
    String Q_APP_ID = "YOUR_QQ_APP_ID";
    // The Tencent instance is built from the application context, not the activity, so it does not
    // hold a reference to this page.
    mTencent = Tencent.createInstance(Q_APP_ID, getApplicationContext());
    loginListener = new LoginListener();
    mTencent.login(this,"all", loginListener);
  }

  @Override
  public void finish() {
    (((ViewGroup) (getWindow().getDecorView()))).removeAllViews();
    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    // request codes handled by the Tencent SDK
    if (requestCode == 11101 ||
            requestCode == 10102) {
      // loginListener is created in startLogin during onCreate, so it is already set when a login
      // result arrives here.
      Tencent.onActivityResultData(requestCode, resultCode, resultData, loginListener);
    }
    super.onActivityResult(requestCode, resultCode, resultData);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startLogin();
  }

}
