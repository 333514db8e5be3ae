/*
 * Starts account network calls from a screen and reports back through OrderConfirmView. Each
 * request launches a coroutine in the lifecycle scope of the context, so the work is cancelled
 * when that owner is destroyed. The coroutine bodies receive the presenter itself.
 */
package app.mine;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.network.RetrofitProvider;
import com.iqiyi.beat.main.model.OrderDataData;

public final class OrderConfirmPresenter {
    public Context context;
    public OrderConfirmView view;
    public AuthApi accountService;
    /**
     * The context's lifecycle scope, used as the parent of every launched request.
     */
    public CoroutineScope disposables;

    public OrderConfirmPresenter(Context context, OrderConfirmView orderConfirmView) {
        this.context = context;
        this.view = orderConfirmView;
        this.accountService = RetrofitProvider.companion.createService(AuthApi.class);
        // The context must also be a LifecycleOwner, such as a ComponentActivity; any other
        // context throws ClassCastException here.
        this.disposables = LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) this.context);
    }

    /** Loads the account's order data (the withdrawable balance); the view gets it or null. */
    public void requestOrderData() {
        BuildersKt.launch(disposables, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new OrderDataRequestCoroutine(this).invoke(scope, c));
    }

    /** Deletes the account; the view's showLoading gets the outcome. */
    public void requestCancellation() {
        BuildersKt.launch(disposables, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new CancellationCoroutine(this).run(scope, c));
    }

    public interface OrderConfirmView {
        void showLoading(boolean show);

        void showOrderData(OrderDataData data);
    }
}
