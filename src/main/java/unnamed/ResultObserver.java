/*
 * Observes result flags for a UserDataFragment, with kind choosing the job. Kind 0 handles a name
 * check: on false it shows a check-failed toast and clears the fragment's userName, and in both
 * cases it then calls updateOverButton. Kind 1 handles the profile save: it stops the loader and
 * restores the finish button label. On success it copies the fragment's gender, name and avatar
 * into UserManager.userInfo and finishes the host activity with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ui.util.CommonUtils;
import app.model.UserInfo2;
import app.user.UserDataFragment;
import app.user.UserManager;

import com.iqiyi.beat.R;

public final class ResultObserver<T> implements Observer {
    public final int kind;
    public final Object owner;

    public ResultObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object t) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Boolean success = (Boolean) t;
                ((ImageView) ((UserDataFragment) this.owner).findViewCached(R.id.over_loading)).clearAnimation();
                ImageView imageView = (ImageView) ((UserDataFragment) this.owner).findViewCached(R.id.over_loading);
                imageView.setVisibility(View.GONE);
                TextView textView = (TextView) ((UserDataFragment) this.owner).findViewCached(R.id.over);
                textView.setText(((UserDataFragment) this.owner).getString(R.string.beat_category_over));
                if (success.booleanValue()) {
                    // The shared UserManager.userInfo object is changed in place, so anything
                    // holding it sees the new values.
                    UserInfo2 userInfo = UserManager.userInfo;
                    userInfo.setGender(((UserDataFragment) this.owner).gender);
                    userInfo.setStageName(((UserDataFragment) this.owner).userName);
                    userInfo.setAvatar(((UserDataFragment) this.owner).iconUrl);
                    Activity activity = ((UserDataFragment) this.owner).getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    Activity activity1 = ((UserDataFragment) this.owner).getActivity();
                    if (activity1 != null) {
                        activity1.finish();
                        return;
                    }
                    return;
                }
                return;
            }
            throw null;
        } else if (!((Boolean) t).booleanValue()) {
            CommonUtils.showFragmentToast$default((UserDataFragment) this.owner, R.string.check_failed, 0, 2);
            ((UserDataFragment) this.owner).userName = "";
        }
        ((UserDataFragment) this.owner).updateOverButton();
    }
}
