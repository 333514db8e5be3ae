/*
 * Share contract: takes a ShareBean and reports back through a string Callback.
 */
package app.module.service;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

public interface IShareDelegate {
    void share(ShareBean shareBean, Callback<String> callback);
}
