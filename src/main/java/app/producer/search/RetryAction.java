/*
 * Retry handler for the error page: switches the list layout back to loading, then reloads
 * producers with true, like the initial load in onViewCreated. It returns Unit to satisfy Kotlin's
 * Function0.
 */
package app.producer.search;

import kotlin.Unit;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

/**
 * 错误重试回调
 */
public final class RetryAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final ProducerSearchFragment fragment;

    public RetryAction(ProducerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public kotlin.Unit invoke() {
        ((BTStatePtrListLayout2)this.fragment.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.fragment.getViewModel().loadProducers(true);
        return Unit.INSTANCE;
    }
}
