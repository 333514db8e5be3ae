package app.passport.auth;

import app.account.flow.VerifyTag;
import app.passport.util.ResponseListener;

import java.util.Map;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

public final class AreaCodeCallback implements ResponseListener{
    public final VerifyTag tag;

    public AreaCodeCallback (VerifyTag tag){
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object result) {
        // A null map, like a failure, makes the activity load with null.
        Map<String, String> m = (Map<String, String>) result;
        if (m != null && tag != null) {
            // tag must be an AreaCodeListActivity.AreaCodeTag, or the cast throws
            // ClassCastException.
            AreaCodeListActivity activity = ((AreaCodeListActivity.AreaCodeTag) this.tag).this$0;
            activity.onAreaCodesLoaded(m);
        } else if (tag != null) {
            AreaCodeListActivity activity = ((AreaCodeListActivity.AreaCodeTag) this.tag).this$0;
            activity.onAreaCodesLoaded(null);
        }
    }

    @Override
    public void onFailed(Object fail) {
        // Failure details are dropped; the activity only gets null.
        if (tag != null) {
            AreaCodeListActivity activity = ((AreaCodeListActivity.AreaCodeTag) this.tag).this$0;
            activity.onAreaCodesLoaded(null);
        }
    }

}
