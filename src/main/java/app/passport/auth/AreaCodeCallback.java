/*
 * Forwards the outcome of an area-code request to an AreaCodeListActivity, passing the region map
 * on success and null on failure or on a null result, so the activity handles every outcome
 * through one method.
 */
package app.passport.auth;

import com.iqiyi.passportsdk.bean.Region;

import app.passport.util.ResponseListener;

import java.util.List;
import java.util.Map;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

public final class AreaCodeCallback implements ResponseListener{
    public final AreaCodeListActivity tag;

    public AreaCodeCallback (AreaCodeListActivity tag){
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: a null result passes it and reaches the null branch, while a non-map
        // object throws ClassCastException before the activity is told.
        Map<String, List<Region>> m = (Map<String, List<Region>>) result;
        if (m != null && tag != null) {
            AreaCodeListActivity activity = this.tag;
            activity.onAreaCodesLoaded(m);
        } else if (tag != null) {
            AreaCodeListActivity activity = this.tag;
            activity.onAreaCodesLoaded(null);
        }
    }

    @Override
    public void onFailed(Object fail) {
        if (tag != null) {
            AreaCodeListActivity activity = this.tag;
            activity.onAreaCodesLoaded(null);
        }
    }

}
