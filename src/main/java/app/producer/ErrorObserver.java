package app.producer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;

import app.core.AppHolder;
import app.ui.util.FragmentToastKt;
import app.ui.util.ToastExtKt;
import app.util.AppUtils;

/**
 * Error toast of the producer's beat list: a business error shows the server's message (or the
 * generic one when it is empty), any other failure says whether the network timed out or is
 * missing.
 */
public final class ErrorObserver<T> implements Observer<Throwable> {
    public final ProducerBeatFragment fragment;

    public ErrorObserver(ProducerBeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable error) {
        if (AppUtils.isBusinessError(error)) {
            String message = error.getMessage();
            FragmentToastKt.showFragmentToastText(fragment,
                    TextUtils.isEmpty(message) ? fragment.getString(R.string.service_damn) : message);
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) AppHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        ToastExtKt.showFragmentToast(fragment, connected ? R.string.net_timeout : R.string.no_net, Toast.LENGTH_LONG);
    }
}
