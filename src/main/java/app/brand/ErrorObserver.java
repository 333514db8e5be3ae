package app.brand;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;

import app.beat.net.ApiException;

/**
 * Errors of the brand page's requests (kind 0 loading the brand and the user's status in it,
 * 1 accepting an invitation, 2 applying to join): each shows the server's message, or says
 * whether the network timed out or is missing.
 */
public final class ErrorObserver<T> implements Observer<Throwable> {
    public final int kind;
    public final BrandFragment fragment;

    public ErrorObserver(int kind, BrandFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable error) {
        if (error == null || !fragment.isAdded()) {
            return;
        }
        Context context = fragment.requireContext();
        if (error instanceof ApiException && !TextUtils.isEmpty(error.getMessage())) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        Toast.makeText(context, connected ? R.string.net_timeout : R.string.no_net, Toast.LENGTH_SHORT).show();
    }
}
