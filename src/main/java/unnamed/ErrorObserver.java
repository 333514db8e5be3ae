package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import app.beat.collect.CollectFragment;
import app.beat.net.ApiException;

/**
 * Error observer of the collect page. Kind 0 watches removing beats from the collection, kind 1
 * loading the list; a failed load also puts the list in its error state. Either way a toast
 * shows the server's message, or says whether the network timed out or is missing.
 */
public final class ErrorObserver<T> implements Observer<Throwable> {
    public final int kind;
    public final CollectFragment fragment;

    public ErrorObserver(int kind, CollectFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable error) {
        if (error == null || !fragment.isAdded()) {
            return;
        }
        if (kind == 1) {
            ((BTStatePtrListLayout2) fragment._$_findCachedViewById(R.id.statePtrList))
                    .setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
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
