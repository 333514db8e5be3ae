package app.mine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;

import app.beat.net.ApiException;
import app.ui.util.CommonUtils;

/**
 * A failed real-name request: stops and hides the spinner, puts the button label back, and shows
 * the server's message for a business error, else a timeout or no-network toast.
 */
public final class AuthenticationErrorObserver<T> implements Observer<Throwable> {
    public final AuthenticationFragment fragment;

    public AuthenticationErrorObserver(AuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable e) {
        ImageView loading = (ImageView) fragment.getCachedView(R.id.send_loading);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
        ((TextView) fragment.getCachedView(R.id.authentication)).setText(fragment.getString(R.string.beat_authentication));
        if (e instanceof ApiException) {
            String message = e.getMessage();
            CommonUtils.showFragmentToastText$default(fragment,
                    TextUtils.isEmpty(message) ? fragment.getString(R.string.service_damn) : message, 0, 2);
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        CommonUtils.showFragmentToast$default(fragment, connected ? R.string.net_timeout : R.string.no_net, 0, 2);
    }
}
