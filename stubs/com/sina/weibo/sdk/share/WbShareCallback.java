// Stand-in for the Weibo SDK (com.sina.weibo.sdk; a share SDK, so a plain stand-in here):
// WbShareCallback, who is told how a share to Weibo ended.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
