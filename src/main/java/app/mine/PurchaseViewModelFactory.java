/*
 * Supplies MyPurchaseViewModel instances for dependency injection.
 */
package app.mine;

import app.api.BeatApi;
import javax.inject.Provider;

public final class PurchaseViewModelFactory implements Provider<MyPurchaseViewModel> {
    public final Provider<BeatApi> beatDataServiceProvider;

    public PurchaseViewModelFactory(Provider<BeatApi> beatDataServiceProvider) {
        this.beatDataServiceProvider = beatDataServiceProvider;
    }

    @Override
    public MyPurchaseViewModel get() {
        // Creates a new view model on each call, using the API that the provider returns at that
        // time.
        return new MyPurchaseViewModel(this.beatDataServiceProvider.get());
    }
}
