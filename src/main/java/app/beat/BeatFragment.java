/*
 * Runs the beat list screen: it binds a BeatCategoryView, a search view and a filter icon to a
 * BeatViewModel, and turns list callbacks and filter choices into view-model fetches. The view
 * model comes from this fragment's own store through a factory that onAttach injects, so
 * getViewModel works only after attach. Views are found through an id cache that belongs to the
 * current view hierarchy and is cleared when that view is destroyed. onViewCreated wires clicks
 * and three LiveData observers, then asks for the first page and the category tags, and the
 * observers push results back into the category view. The header and the list are offset after the
 * first layout so they clear the status bar or notch.
 */
package app.beat;

import app.network.AppComponentImpl;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import app.api.DoneCallback;
import app.api.FilterListener;
import app.core.AppLifecycleTracker;
import app.fragment.base.BaseFragment;
import app.network.ServiceComponent;
import app.ui.util.CommonUtils;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.widget.BeatCategoryView;
import com.iqiyi.beat.ui.widget.SearchView;

import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import unnamed.SearchDrawerClick;

public final class BeatFragment extends BaseFragment implements
        BeatCategoryView.BeatCategoryListener, DoneCallback, FilterListener {

    private static final String TAG = "BeatFragment";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Created in the constructor but resolved only on the first getViewModel call, because the
     * factory it needs is set later, in onAttach.
     */
    public final Lazy viewModelLazy;

    public ViewModelFactory viewModelFactory;

    /**
     * Maps a view id, boxed as an Integer, to the view found under getView(). It is valid only for
     * the current view hierarchy, which is why both view-destruction callbacks clear it.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for an id and looks it up under getView() on a miss. It returns null
     * while the fragment has no view. A null lookup result is stored, but get cannot tell it from
     * a miss, so it is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View viewRoot = getView();
            if (viewRoot == null) {
                return null;
            }
            view = viewRoot.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public BeatFragment() {
        // Returns the injected factory field. If onAttach has not run yet, the field is null and
        // an UninitializedPropertyAccessException is thrown.
        final class FactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory viewModelFactory =
                        BeatFragment.this.viewModelFactory;
                if (viewModelFactory != null) {
                    return viewModelFactory;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                throw null;
            }

            FactoryProducer() {
                super(0);
            }
        }
        // The store comes from this fragment itself, so the view model is kept across view
        // recreations rather than tied to one view.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(BeatViewModel.class),
                new ViewModelStoreProvider(new FragmentProvider(this)),
                new FactoryProducer()
        );
    }

    /**
     * The first call creates the instance through the lazy, so it must come after onAttach.
     */
    public final BeatViewModel getViewModel() {
        return (BeatViewModel) viewModelLazy.getValue();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a service component from the application component reached through the context
        // and takes the view model factory from it. This has to happen before the first
        // getViewModel call.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_tab_beat, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        FrameLayout container_beat = (FrameLayout) view.findViewById(R.id.beat_container);
        Intrinsics.checkNotNullExpressionValue(container_beat, "view.beat_container");
        // A freshly inflated container is normally not laid out yet, so the sizing usually happens
        // in the listener below. That listener runs after the first layout pass, when getView() is
        // set and the cache lookups can find the views.
        if (ViewCompat.isLaidOut(container_beat) &&
                !container_beat.isLayoutRequested()) {
            // The header height is 45dp plus the top safe inset on notched screens, or plus the
            // status bar height otherwise. For example, if 45dp is 135px and the status bar is
            // 72px, topHeight is 207px.
            int topHeight = hasNotch() ?
                    ScreenUtils.dpToPx(45)
                            + getTopSafeInset() :
                    ScreenUtils.dpToPx(45)
                            + getStatusBarHeight();
            FrameLayout title_container = (FrameLayout) findCachedView(R.id.title_container);
            Intrinsics.checkNotNullExpressionValue(title_container, "title_container");
            title_container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topHeight));
            BeatCategoryView beat_category_view = (BeatCategoryView) findCachedView(
                    R.id.beat_category_view);
            Intrinsics.checkNotNullExpressionValue(beat_category_view, "beat_category_view");
            // The category view is pushed down by the same height so it starts below the title
            // bar.
            CommonUtils.setMargins(beat_category_view, 0, topHeight, 0, 0);
        } else {
            container_beat.addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view,
                                                   int left,
                                                   int top,
                                                   int right,
                                                   int bottom,
                                                   int oldLeft,
                                                   int oldTop,
                                                   int oldRight,
                                                   int oldBottom) {
                            Intrinsics.checkParameterIsNotNull(view, "view");
                            // Removing the listener first makes the sizing run once, not on every
                            // later layout change of the container.
                            view.removeOnLayoutChangeListener(this);
                            int topHeight = hasNotch() ?
                                    ScreenUtils.dpToPx(45) + getTopSafeInset() :
                                    ScreenUtils.dpToPx(45) + getStatusBarHeight();
                            FrameLayout title_container = (FrameLayout)
                                    findCachedView(R.id.title_container);
                            Intrinsics.checkNotNullExpressionValue(title_container, "title_container");
                            // -1 is LayoutParams.MATCH_PARENT, so this matches the branch above.
                            title_container.setLayoutParams(new FrameLayout.LayoutParams(
                                    -1, topHeight));
                            BeatCategoryView beat_category_view =
                                    (BeatCategoryView) findCachedView(R.id.beat_category_view);
                            Intrinsics.checkNotNullExpressionValue(beat_category_view, "beat_category_view");
                            CommonUtils.setMargins(beat_category_view, 0, topHeight, 0, 0);
                        }
                    });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here stops a recreated view from being handed views of the
        // destroyed hierarchy.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        SearchView search_view = (SearchView) findCachedView(R.id.search_view);
        String string = getString(R.string.search_beat);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.search_beat)");
        search_view.setHint(string);
        SearchView search_view2 = (SearchView) findCachedView(R.id.search_view);
        Intrinsics.checkNotNullExpressionValue(search_view2, "search_view");
        // Clicks are throttled to one per 500 ms. The search view and the shai_xuan icon each get
        // their own SearchDrawerClick, built with 0 or 1 and this fragment.
        CommonUtils.setThrottledClick(search_view2, 500L, new SearchDrawerClick(0, this));
        ImageView shai_xuan = (ImageView) findCachedView(R.id.shai_xuan);
        Intrinsics.checkNotNullExpressionValue(shai_xuan, "shai_xuan");
        CommonUtils.setThrottledClick(shai_xuan, 500L, new SearchDrawerClick(1, this));

        ((BeatCategoryView) findCachedView(R.id.beat_category_view))
                .setMOnBeatCategoryListener(this);
        ((BeatCategoryView) findCachedView(R.id.beat_category_view))
                .setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // The observers are bound to the view lifecycle, so they stop with the view and are added
        // again each time onViewCreated runs.
        getViewModel().beats.observe(getViewLifecycleOwner(),
                new CategoryListObserver<>(this));
        getViewModel().categories.observe(getViewLifecycleOwner(),
                new CategoryTagsObserver<>(this));
        getViewModel().error.observe(getViewLifecycleOwner(), new ErrorToastObserver(this));

        // true asks for the first page. Categories load separately and fill the tag groups through
        // CategoryTagsObserver.
        getViewModel().fetchBeatData(true);
        getViewModel().loadCategories();
    }

    @Override
    public void onLoadMore() {
        // BeatCategoryView calls this on a pull-up, so the next page is appended.
        getViewModel().fetchBeatData(false);
    }

    @Override
    public void onRefresh() {
        // reload from the first page
        getViewModel().fetchBeatData(true);
    }

    /**
     * Redraws every row of the category view's adapter when the done callback fires.
     */
    @Override
    public void onDone() {
        ((BeatCategoryView) findCachedView(R.id.beat_category_view)).adapter.
                notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BeatData mBeatData, int position) {
        Intrinsics.checkNotNullParameter(mBeatData, "mBeatData");
        // The whole current list goes to the detail screen together with the tapped position, not
        // just the single item.
        ArrayList<BeatData> beats = getViewModel().beatList;
        String message = "mBeatData = " + mBeatData + " and position = " + position;
        Intrinsics.checkNotNullParameter(TAG, "tag");
        Context context = getContext();
        // Navigation happens only while the fragment is attached. Without a context the tap is
        // ignored.
        if (context != null) {
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(context, "it");
            AppUtils.jumpToBeatDetail(companion, context, beats, position);
        }
    }

    @Override
    public void onDataCleared() {
        // when data is cleared will request
        getViewModel().fetchBeatData(true);
    }

    @Override
    public void onFilterApplied(String styleTagId, String motionTagId,
                                String authorizationTagId, String pitchNameTagId,
                                String signatureTagId, String modeTagId,
                                String bpmTagName, final int sortTagId) {
        Intrinsics.checkNotNullParameter(styleTagId, "styleTagId");
        Intrinsics.checkNotNullParameter(motionTagId, "motionTagId");
        Intrinsics.checkNotNullParameter(authorizationTagId, "authorizationTagId");
        Intrinsics.checkNotNullParameter(pitchNameTagId, "pitchNameTagId");
        Intrinsics.checkNotNullParameter(signatureTagId, "signatureTagId");
        Intrinsics.checkNotNullParameter(modeTagId, "modeTagId");
        Intrinsics.checkNotNullParameter(bpmTagName, "bpmTagName");
        BeatViewModel beatViewModel = getViewModel();
        Objects.requireNonNull(beatViewModel);
        Intrinsics.checkNotNullParameter(styleTagId, "styleTagId");
        Intrinsics.checkNotNullParameter(motionTagId, "motionTagId");
        Intrinsics.checkNotNullParameter(authorizationTagId, "authorizationTagId");
        Intrinsics.checkNotNullParameter(pitchNameTagId, "pitchNameTagId");
        Intrinsics.checkNotNullParameter(signatureTagId, "signatureTagId");
        Intrinsics.checkNotNullParameter(modeTagId, "modeTagId");
        Intrinsics.checkNotNullParameter(bpmTagName, "bpmTagName");
        // Filter values are written straight onto the view model. The sort tag replaces
        // orderProperty without the equality check that onOrderChanged makes, so applying a filter
        // always refetches.
        beatViewModel.styleTagId = styleTagId;
        beatViewModel.motionTagId = motionTagId;
        beatViewModel.orderProperty = sortTagId;
        // An empty bpm tag keeps the previous bpmMin and bpmMax. Otherwise "80-120" splits into
        // "80" and "120", giving bpmMin 80 and bpmMax 120. A tag without "-" throws
        // IndexOutOfBoundsException, and a part that is not a number throws NumberFormatException.
        if (!TextUtils.isEmpty(bpmTagName)) {
            // the bpm tag has the form "min-max"
            List list = StringsKt.split((CharSequence) bpmTagName, new String[]{"-"}, false, 0);
            beatViewModel.bpmMin = Integer.parseInt((String) list.get(0));
            beatViewModel.bpmMax = Integer.parseInt((String) list.get(1));
        }
        beatViewModel.authorizationTagId = authorizationTagId;
        beatViewModel.pitchNameTagId = pitchNameTagId;
        beatViewModel.signatureTagId = signatureTagId;
        beatViewModel.modeTagId = modeTagId;
        // Refetches from the first page with every filter value applied.
        beatViewModel.fetchBeatData(true);
    }

    @Override
    public void onStyleChanged(String styleTag) {
        Intrinsics.checkNotNullParameter(styleTag, "styleTag");
        // Passes the tag to the view model setter unchanged.
        getViewModel().setStyleTag(styleTag);
    }

    @Override
    public void onEmotionChanged(String emotionTag) {
        Intrinsics.checkNotNullParameter(emotionTag, "emotionTag");
        getViewModel().setEmotionTag(emotionTag);
    }

    @Override
    public void onRangeChanged(int MIN, int MAX) {
        // Passes both bounds on unchanged; their order is not checked here.
        getViewModel().setBpmRange(MIN, MAX);
    }

    @Override
    public void onOrderChanged(int orderProperty) {
        BeatViewModel beatViewModel = getViewModel();
        // A fetch happens only when the order actually changes. Choosing the same order again does
        // nothing.
        if (beatViewModel.orderProperty != orderProperty) {
            beatViewModel.orderProperty = orderProperty;
            beatViewModel.fetchBeatData(true);
        }
    }

    @Override
    public void onViewDestroyed() {
        // Clears the same cache as onDestroyView, for when view destruction is reported through
        // this callback.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
