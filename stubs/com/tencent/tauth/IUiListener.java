// Stand-in for the QQ Connect SDK (com.tencent.tauth, served by no Maven registry): IUiListener,
// told how a QQ login or share ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
