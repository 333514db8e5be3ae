package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.CategoryData;
import com.iqiyi.beat.main.widget.SearchCategoryView;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.beat.list.BeatAdapter;
import app.category.view.CategoryViewShowLambda;
import app.ui.util.CommonUtils;
import unnamed.BeatCategoryClickListener;

/**
 * The beat list with its filter bar: four category buttons (style, emotion, order, BPM) open their
 * panel in the container above the list, and a confirmed or reset panel is reported to the
 * listener, which loads the beats again.
 */
public final class BeatCategoryView extends FrameLayout implements BeatCategoryScreenContainer.Callback, OnRefreshLoadMoreListener {
    /** The slots of addCategoryData, in the order of the bar, and the panel each one opens. */
    private static final int[] SLOT_IDS = {R.id.category_style, R.id.category_emotion, R.id.category_order, R.id.category_bpm};
    private static final BeatCategoryScreenCommendView.CategoryStyle[] SLOT_STYLES = {
            BeatCategoryScreenCommendView.CategoryStyle.STYLE_SCREEN, BeatCategoryScreenCommendView.CategoryStyle.STYLE_EMTION,
            BeatCategoryScreenCommendView.CategoryStyle.STYLE_ORDER, BeatCategoryScreenCommendView.CategoryStyle.STYLE_BPM};

    public final BeatAdapter adapter = new BeatAdapter();
    private final ArrayList<ArrayList<CategoryData>> categories = new ArrayList<>();
    private BeatCategoryListener mOnBeatCategoryListener;
    private HashMap<Integer, View> viewCache;

    public BeatCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.beat_category_view, this);
        for (int i = 0; i < SLOT_IDS.length; i++) {
            categories.add(new ArrayList<>());
            CommonUtils.setThrottledClick(findCachedView(SLOT_IDS[i]), 500L, new BeatCategoryClickListener(i, this));
        }
        ((BeatCategoryScreenContainer) findCachedView(R.id.cagetoryContainer)).setCallback(this);
        BTStatePtrListLayout2 list = (BTStatePtrListLayout2) findCachedView(R.id.statePtrList);
        RecyclerView recyclerView = list.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        list.setOnRefreshLoadMoreListener(this);
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public BeatCategoryListener getMOnBeatCategoryListener() {
        return mOnBeatCategoryListener;
    }

    public void setMOnBeatCategoryListener(BeatCategoryListener listener) {
        mOnBeatCategoryListener = listener;
        adapter.listener = listener;
    }

    public void setState(BaseStateLayout.ViewState state) {
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(state);
    }

    /** The tags of the bar's button {@code slot} (1 to 4). */
    public void addCategoryData(List<CategoryData> tags, int slot) {
        ArrayList<CategoryData> list = categories.get(slot - 1);
        list.clear();
        list.addAll(tags);
    }

    public ArrayList<CategoryData> getCategoryList(View clickedView) {
        for (int i = 0; i < SLOT_IDS.length; i++) {
            if (clickedView.getId() == SLOT_IDS[i]) {
                return categories.get(i);
            }
        }
        return new ArrayList<>();
    }

    /** Shows the loaded beats; {@code noMore} ends load-more. */
    public void showBeatData(ArrayList<BeatData> beats, boolean noMore) {
        BTStatePtrListLayout2 list = (BTStatePtrListLayout2) findCachedView(R.id.statePtrList);
        list.setState(BaseStateLayout.ViewState.ContentState.INSTANCE);
        adapter.setData(beats);
        list.getPtrLayout().finishRefresh(true);
        list.getPtrLayout().finishLoadMore(true);
        list.getPtrLayout().setNoMoreData(noMore);
    }

    /** A tap on a bar button: closes its open panel, or opens its panel in place of any other. */
    public static void onCategoryClicked(BeatCategoryView view, View clicked) {
        SearchCategoryView category = (SearchCategoryView) clicked;
        boolean wasOpen = category.categoryStyle == SearchCategoryView.CategoryStyle.STATUS_OPEN;
        view.closePanel();
        if (!wasOpen) {
            for (int i = 0; i < SLOT_IDS.length; i++) {
                if (clicked.getId() == SLOT_IDS[i]) {
                    // posted after the container's posted removal of the open panel, which would take the new one too
                    view.post(new CategoryViewShowLambda(view, SLOT_STYLES[i], clicked)::invoke);
                }
            }
        }
    }

    private void closePanel() {
        ((BeatCategoryScreenContainer) findCachedView(R.id.cagetoryContainer)).removeAllPanels();
        for (int id : SLOT_IDS) {
            SearchCategoryView category = (SearchCategoryView) findCachedView(id);
            category.setCategoryStyle(SearchCategoryView.CategoryStyle.STATUS_NONE);
        }
    }

    private int slotOf(BeatCategoryScreenCommendView.CategoryStyle style) {
        for (int i = 0; i < SLOT_STYLES.length; i++) {
            if (SLOT_STYLES[i] == style) {
                return i;
            }
        }
        return 0;
    }

    /** The mask under a panel was tapped: the panel closes, nothing changes. */
    @Override
    public void onStyleChosen(BeatCategoryScreenCommendView.CategoryStyle style) {
        closePanel();
    }

    @Override
    public void onStyleConfirm(BeatCategoryScreenCommendView.CategoryStyle style, CategoryData categoryData) {
        String ids = "";
        String names = "";
        int slot = slotOf(style);
        if (style == BeatCategoryScreenCommendView.CategoryStyle.STYLE_BPM) {
            names = categoryData == null ? "" : categoryData.getTagName();
        } else {
            for (CategoryData data : categories.get(slot)) {
                if (data.isChoiced()) {
                    ids = TextUtils.isEmpty(ids) ? String.valueOf(data.getTagId()) : ids + "," + data.getTagId();
                    names = TextUtils.isEmpty(names) ? data.getTagName() : names + "," + data.getTagName();
                }
            }
        }
        ((SearchCategoryView) findCachedView(SLOT_IDS[slot])).choicedCategoryName = names;
        closePanel();
        report(style, ids, names);
    }

    @Override
    public void onStyleReset(BeatCategoryScreenCommendView.CategoryStyle style) {
        ((SearchCategoryView) findCachedView(SLOT_IDS[slotOf(style)])).choicedCategoryName = null;
        closePanel();
        report(style, "", "");
    }

    private void report(BeatCategoryScreenCommendView.CategoryStyle style, String ids, String names) {
        BeatCategoryListener listener = mOnBeatCategoryListener;
        if (listener == null) {
            return;
        }
        setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        switch (style) {
            case STYLE_SCREEN:
                listener.onStyleChanged(ids);
                break;
            case STYLE_EMTION:
                listener.onEmotionChanged(ids);
                break;
            case STYLE_ORDER:
                listener.onOrderChanged(TextUtils.isEmpty(ids) ? 0 : Integer.parseInt(ids));
                break;
            default:
                // The BPM tag names its range as "min-max"; a reset goes back to the whole range.
                String[] range = TextUtils.isEmpty(names) ? new String[]{"0", "300"} : names.split("-");
                listener.onRangeChanged(Integer.parseInt(range[0]), Integer.parseInt(range[1]));
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mOnBeatCategoryListener != null) {
            mOnBeatCategoryListener.onRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mOnBeatCategoryListener != null) {
            mOnBeatCategoryListener.onLoadMore();
        }
    }

    public interface BeatCategoryListener extends BeatAdapter.BeatClickCallback {
        void onRefresh();

        void onLoadMore();

        void onDataCleared();

        void onStyleChanged(String styleTag);

        void onEmotionChanged(String emotionTag);

        void onRangeChanged(int min, int max);

        void onOrderChanged(int orderProperty);
    }
}
