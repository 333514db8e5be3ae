/*
 * Ends a save on the contacts page when the success LiveData emits, and stops and hides the
 * loading spinner in both cases. On true it shows a success toast, copies the fragment's email and
 * phone into UserManager.userInfo and finishes the activity. On false it restores the save
 * button's text and shows a failure toast.
 */
package app.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.model.UserInfo2;
import app.user.UserManager;
import app.ui.util.CommonUtils;
import com.iqiyi.beat.R;

public final class SaveResultObserver<T> implements Observer<Boolean> {
    public final ReceivePathFragment fragment;

    @Override
    public void onChanged(Boolean event) {
        ((ImageView) this.fragment.getCachedView(R.id.send_loading)).clearAnimation();
        View sendLoading = (ImageView) this.fragment.getCachedView(R.id.send_loading);
        sendLoading.setVisibility(View.GONE);
        if (event.booleanValue()) {
            CommonUtils.showFragmentToast$default(this.fragment, R.string.save_success, 0, 2);
            String email = this.fragment.email;
            // The values come from the fragment fields, not from the response, so they are
            // whatever the fields hold when the result arrives.
            UserInfo2 user = UserManager.userInfo;
            user.setEmail(email);
            String phone = this.fragment.phone;
            user.setMobile(phone);
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            TextView save = (TextView) this.fragment.getCachedView(R.id.save);
            save.setText(this.fragment.getString(R.string.beat_save));
            CommonUtils.showFragmentToast$default(this.fragment, R.string.save_failed, 0, 2);
        }
    }

    public SaveResultObserver(ReceivePathFragment receivePathFragment) {
        this.fragment = receivePathFragment;
    }
}
