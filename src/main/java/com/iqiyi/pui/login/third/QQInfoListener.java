/*
 * Listener for QQ SDK UI callbacks whose completion, error and cancel handlers all do nothing.
 */
package com.iqiyi.pui.login.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQInfoListener implements IUiListener {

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
