/*
 * Module communication named "empty" that only logs each call. sendDataToModule never invokes the
 * callback, so a caller waiting on it gets no answer, and getDataFromModule always returns null.
 */
package app.module.stub;

import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public class EmptyCommunication<T extends ModuleBean> extends BaseCommunication<T> {

    @Override
    public String getModuleName() {
        return "empty";
    }

    @Override
    public <V> void sendDataToModule(T moduleBean, Callback<V> callback) {
        LogUtils.i("EmptyCommunication", "EmptyCommunication-->sendMessage!");
    }

    @Override
    public <V> V getDataFromModule(T filterBean) {
        LogUtils.i("EmptyCommunication", "EmptyCommunication->getMessage!");
        return null;
    }
}
