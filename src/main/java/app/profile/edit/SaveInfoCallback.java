/*
 * Handles the reply to a profile save while the fragment is still attached. The exact string
 * success shows a success state on the host's loading view and passes on to ResultHandler. A reply
 * starting with P00181 shows an alert with the text after '#'. Any other reply is shown as failure
 * text. The outer callback hears of failure with a null error: at once for other failed replies,
 * after a loading state change for onFailed, and on alert dismissal for P00181.
 */
package app.profile.edit;

import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.loading.dialog.LoadingDrawable;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import app.util5.StringUtils;

public class SaveInfoCallback implements ResponseListener<String> {
    public final ResponseListener callback;
    public final EditPersonalInfoFragment fragment;

    public SaveInfoCallback(EditPersonalInfoFragment editPersonalInfoFragment, ResponseListener responseListener) {
        this.fragment = editPersonalInfoFragment;
        this.callback = responseListener;
    }

    @Override // app.passport.util.ResponseListener
    public void onFailed(Object error) {
        // Replies that arrive after the fragment is detached are ignored, and the outer callback
        // hears nothing.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.host.updateLoadingCallback(false, this.fragment.getString(R.string.psdk_tips_network_fail_and_try), new LoadingDrawable.StateListener(){
            @Override // app.loading.dialog.LoadingDrawable.StateListener
            public void onStateChanged(int first, int second, boolean flag) {
                // Failure is forwarded only when the state listener reports flag true with second
                // equal to 2; every other state change is ignored.
                if (flag && second == 2 && SaveInfoCallback.this.callback != null) {
                    SaveInfoCallback.this.callback.onFailed(null);
                }
            }
        });
    }

    @Override // app.passport.util.ResponseListener
    public void onSuccess(String reply) {
        if (!this.fragment.isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(reply) || !"success".equals(reply)) {
            if (reply.startsWith("P00181")) {
                // the message to show follows the '#' separator
                int indexOf = reply.indexOf('#');
                EditPersonalInfoFragment editPersonalInfoFragment = this.fragment;
                editPersonalInfoFragment.host.dismissLoading();
                // With no '#', indexOf gives -1 and substring(0) shows the whole reply; e.g.
                // P00181#msg shows msg.
                PassportHelper.showLoginErrorAlert(editPersonalInfoFragment.host, reply.substring(indexOf + 1), new SaveDismissListener(this));
                return;
            }
            // An empty reply is replaced by the save-failed string resource before it is shown.
            if (StringUtils.isEmpty(reply)) {
                EditPersonalInfoFragment editPersonalInfoFragment2 = this.fragment;
                reply = editPersonalInfoFragment2.host.getString(R.string.psdk_half_info_save_failed);
            }
            this.fragment.host.updateLoadingCallback(false, reply, null);
            if (this.callback != null) {
                this.callback.onFailed(null);
            }
            return;
        }
        EditPersonalInfoFragment editPersonalInfoFragment3 = this.fragment;
        // The success text goes to the host's loading view, and ResultHandler receives this
        // callback to handle what comes next.
        editPersonalInfoFragment3.host.updateLoadingCallback(true, editPersonalInfoFragment3.host.getString(R.string.psdk_half_info_save_success), new ResultHandler(this));
    }
}
