/*
 * On a state change, hands the pending imported name to the nickname edit page. The shared token
 * flag is read and cleared at once, so each value is passed on only once, and the page is opened
 * with edit type 1.
 */
package app.profile.edit;

import android.os.Bundle;

import agent.response.LoginState;
import app.loading.dialog.LoadingDrawable.StateListener;

public class NicknameImportListener implements StateListener {
  public final EditPersonalInfoFragment fragment;

  public NicknameImportListener(EditPersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(int oldState, int newState, boolean isBackNas) {
    String text = LoginState.Holder.INSTANCE.tokenFlag;
    LoginState.Holder.INSTANCE.tokenFlag = "";
    // 传递数据使用
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
    bundle.putString("KEY_EDIT_INFO_IMPORT_NAME", text);
    // 41: nickname edit page
    fragment.host.showFragmentWithData(41, bundle);
  }
}
