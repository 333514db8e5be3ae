/*
 * Screen that shows a contract in a WebView and lets the user pay for it. onCreate starts loading
 * supplement info for the intent's "id"; when it arrives the page opens the contract through a
 * local asset viewer and the agree button shows the price. Tapping agree shows a loading popup and
 * requests a trade supplement; its order id is kept in lastOrderId and the cashier opens. A
 * successful result with request code 888 submits the order for checking. onOrderChecked re-checks
 * every second while the status is WAITING, and any other status goes to showPayResult, which
 * hides the popup and, on success, shows a toast and closes the screen.
 */
package com.iqiyi.beat.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.OrderCheckData;
import com.iqiyi.beat.main.model.OrderConfirmData;
import com.iqiyi.beat.main.model.TradeSupplementData;
import com.iqiyi.beat.main.model.TradeSupplementInfoData;
import com.lxj.xpopup.core.BasePopupView;

import app.core.AppLifecycleTracker;
import app.message.MessageViewModel;
import app.message.TradeSupplementInfoCoroutine;
import app.beat.net.ApiException;
import app.player.CheckOrderTask;
import app.player.OrderConfirmPresenter;
import app.player.OrderStatus;
import app.beat.core.pay.PayResultState;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;
import app.ui.util.CommonUtils;
import app.ui.util3.EventBus;
import app.common.util.ScreenUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class AddScopeActivity extends AppCompatActivity implements OrderConfirmPresenter.OrderConfirmView {
    /**
     * Static, so it outlives this instance. It is set when a trade supplement arrives and read in
     * onActivityResult.
     */
    public static String lastOrderId;
    /**
     * Injected in onCreate through the app component; reading the view model before that throws
     * UninitializedPropertyAccessException from the factory lambda.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * The view model is created on the first getValue call and kept in this activity's
     * ViewModelStore. The factory is read only at that point.
     */
    public final Lazy viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MessageViewModel.class), new ViewModelStoreSupplier(this), new Function0<ViewModelProvider.Factory>() {
        @Override
        public ViewModelProvider.Factory invoke() {
            ViewModelFactory factory = AddScopeActivity.this.viewModelFactory;
            if (factory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                throw null;
            }
            return factory;
        }
    });
    /**
     * Created in onCreate; submitOrder throws if it runs before then.
     */
    public OrderConfirmPresenter orderConfirmPresent;
    /**
     * Built lazily by ClickAction on the first agree tap, so it is null until then; every path
     * dismisses it only when it is non-null.
     */
    public BasePopupView loadingPopup;
    public HashMap _$_findViewCache;

    @Override
    public void onOrderConfirmed(OrderConfirmData orderConfirmData, ApiException apiException) {
    }

    public final MessageViewModel getViewModel() {
        return (MessageViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * A failure only hides the popup and keeps the screen open; success also shows a toast and
     * finishes.
     */
    public final void showPayResult(boolean success) {
        BasePopupView basePopupView = this.loadingPopup;
        if (basePopupView != null) {
            basePopupView.dismiss();
        }
        if (success) {
            ScreenUtils.showToast(this, "支付成功,协议稍后发送至邮箱", 0, 2);
            finish();
        }
    }

    /**
     * Runs CheckOrderTask in the presenter's coroutine scope; its outcome comes back through
     * onOrderChecked.
     */
    public final void submitOrder(String orderId) {
        OrderConfirmPresenter orderConfirmPresenter = this.orderConfirmPresent;
        if (orderConfirmPresenter != null) {
            kotlinx.coroutines.BuildersKt.launch(orderConfirmPresenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new CheckOrderTask(orderConfirmPresenter, orderId).execute(c));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("orderConfirmPresent");
            throw null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppUtils.getPayRequestCode(this);
        // Only request code 888 with RESULT_OK is handled here.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            if (lastOrderId != null) {
                // A missing intent, or a PAY_RESULT_STATE other than the SUCCESS code (absent
                // means -1), counts as a failed payment.
                if (intent == null || intent.getIntExtra("PAY_RESULT_STATE", -1) != PayResultState.SUCCESS.getCode()) {
                    showPayResult(false);
                } else {
                    submitOrder(lastOrderId);
                }
            }
            // With no order id there is nothing to check, so the loading popup is hidden.
            if (AppUtils.isEmptyValue(lastOrderId)) {
                BasePopupView basePopupView = this.loadingPopup;
                if (basePopupView != null) {
                    basePopupView.dismiss();
                }
            }
        }
    }

    /**
     * Same lookup rule as SearchCategoryView.findCachedView: a cached null is looked up again.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity.
        BasePopupView basePopupView = this.loadingPopup;
        if (basePopupView != null) {
            basePopupView.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_scope);
        // Injection has to run before the getViewModel calls below, because they need
        // viewModelFactory.
        AppLifecycleTracker.from(this).getAppComponent().injectAddScopeActivity(this);
        this.orderConfirmPresent = new OrderConfirmPresenter(this, this);
        getIntent().getStringExtra("url");
        // Defaults to 0 when the extra is missing. The same id goes to both click actions and to
        // the info load.
        long longExtra = getIntent().getLongExtra("id", 0);
        WebView webView = (WebView) findCachedView(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView, "web_view");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "web_view.settings");
        settings.setJavaScriptEnabled(true);
        WebView webView2 = (WebView) findCachedView(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView2, "web_view");
        WebSettings settings2 = webView2.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings2, "web_view.settings");
        settings2.setAllowUniversalAccessFromFileURLs(true);
        WebView webView3 = (WebView) findCachedView(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView3, "web_view");
        webView3.getSettings().setSupportZoom(true);
        WebView webView4 = (WebView) findCachedView(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView4, "web_view");
        WebSettings settings3 = webView4.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings3, "web_view.settings");
        settings3.setBuiltInZoomControls(true);
        WebView webView5 = (WebView) findCachedView(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView5, "web_view");
        WebSettings settings4 = webView5.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings4, "web_view.settings");
        settings4.setDisplayZoomControls(false);
        TextView textView = (TextView) findCachedView(R.id.again);
        Intrinsics.checkNotNullExpressionValue(textView, "again");
        // ClickAction 0 handles the again button and 1 handles agree; both go through a throttled
        // click helper.
        CommonUtils.setThrottledClickWithDefault(textView, 0, new ClickAction(0, longExtra, this), 1);
        TextView textView2 = (TextView) findCachedView(R.id.agree);
        Intrinsics.checkNotNullExpressionValue(textView2, "agree");
        CommonUtils.setThrottledClickWithDefault(textView2, 0, new ClickAction(1, longExtra, this), 1);
        // A non-empty supplement stores its order id and opens the cashier; an empty one just
        // hides the loading popup.
        getViewModel().getTradeSupplement().observe(this, new Observer() {
            @Override
            public void onChanged(Object t) {
                TradeSupplementData tradeSupplementData = (TradeSupplementData) t;
                if (!AppUtils.isEmptyValue(tradeSupplementData)) {
                    AddScopeActivity.lastOrderId = tradeSupplementData.getOrderId();
                    AppUtils.jumpToCashier(AddScopeActivity.this, tradeSupplementData.getOrderId());
                    return;
                }
                BasePopupView popup = AddScopeActivity.this.loadingPopup;
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        getViewModel().getTradeSupplementInfo().observe(this, new Observer() {
            @Override
            public void onChanged(Object t) {
                TradeSupplementInfoData tradeSupplementInfoData = (TradeSupplementInfoData) t;
                ((WebView) AddScopeActivity.this.findCachedView(R.id.web_view)).loadUrl(new StringBuilder().append("file:///android_asset/pdf/pdf.html?").append(tradeSupplementInfoData.getContractUrl()).toString());
                TextView textView = (TextView) AddScopeActivity.this.findCachedView(R.id.agree);
                Intrinsics.checkNotNullExpressionValue(textView, "agree");
                textView.setText(new StringBuilder().append("同意并支付¥").append(tradeSupplementInfoData.getFmtPrice()).toString());
            }
        });
        // The observers are registered before the load starts.
        MessageViewModel viewModel = getViewModel();
        // The load runs in the view model's scope, so it is bound to the view model rather than to
        // this activity instance.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> TradeSupplementInfoCoroutine.INSTANCE.load(viewModel, longExtra, c));
    }

    @Override
    public void onOrderChecked(OrderCheckData orderCheckData) {
        if (orderCheckData == null) {
            BasePopupView basePopupView = this.loadingPopup;
            if (basePopupView != null) {
                basePopupView.dismiss();
                return;
            }
            return;
        }
        // Status is a nullable Integer; null matches neither WAITING nor SUCCESS, so it ends as a
        // failure.
        Integer status = orderCheckData.getStatus();
        int status2 = OrderStatus.WAITING.getStatus();
        if (status != null && status.intValue() == status2) {
            // still pending: check the same order again after a second
            Function0<Unit> checkAgain = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    submitOrder(orderCheckData.getOrderId());
                    return Unit.INSTANCE;
                }
            };
            // This activity is passed as the first argument; the loop continues while each check
            // still reports WAITING.
            EventBus.postDelayed(this, 1000L, checkAgain);
            return;
        }
        int status3 = OrderStatus.SUCCESS.getStatus();
        // Every status other than SUCCESS, including null, is reported as a failed payment.
        showPayResult(status != null && status.intValue() == status3);
    }
}
