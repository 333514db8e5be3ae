/*
 * Logs each share-item tap under one debug tag as a "platform=..." string. Five known platform
 * names are shortened to codes, and any other name passes through unchanged.
 */
package share.debug.listener;

import com.velreren.share.debug.ShareSdkDebugActivity;

import app.debuglog.DebugLog;

import org.velreren.share.bean.ShareParams;

/**
 * 分享项点击的日志
 */
public class ShareItemClickLogger implements ShareParams.IOnShareItemClickListener {

  public ShareItemClickLogger(ShareSdkDebugActivity activity) {
  }

  @Override
  public void onShareItemClick(String platform) {
    String item = "";
    // For example "wechat_pyq" logs "platform=wxpyq", while an unlisted "paopao" logs
    // "platform=paopao".
    switch (platform) {
      case "wechat":
        item = "platform=wx";
        break;
      case "wechat_pyq":
        item = "platform=wxpyq";
        break;
      case "qq":
        item = "platform=qq";
        break;
      case "qqzone":
        item = "platform=qqzone";
        break;
      case "sina":
        item = "platform=sina";
        break;
      default:
        item = "platform=" + platform;
        break;
    }

    DebugLog.info("ShareComponetSdkDebugAc", item);
  }
}
