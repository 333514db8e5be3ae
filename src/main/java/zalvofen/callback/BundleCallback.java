package zalvofen.callback;

import android.os.Bundle;

/**
 * Answer of the sister app's login service (ZalvofenSdk binding its ZalvofenService): the bundle
 * it sent back (account, token, icon...), or no answer.
 */
public interface BundleCallback {

    void onResult(Bundle bundle);

    void onFailed();
}
