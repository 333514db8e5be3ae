/*
 * Hosts the content of the beat purchase dialog. It inflates the buy layout and, once the view
 * exists, wires a vertical list to a new BuyItemAdapter. It also memoises findViewById lookups in
 * a map keyed by view id. The map is cleared when the view is torn down, so lookups on a recreated
 * view search the new hierarchy rather than returning views from the old one.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.base.BaseFragment;
import com.iqiyi.beat.R;

import java.util.HashMap;

/**
 * 购买beat弹窗
 */
public final class BeatDetailBuyFragment extends BaseFragment {

    /**
     * Created lazily by getCachedView. It maps boxed view ids to the views found under getView().
     */
    public HashMap viewCache;

    public BuyItemAdapter popBuyAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onViewDestroyed() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the cached view, or searches the root view once and caches the result. With no root
     * view it returns null and caches nothing. A failed search caches null, which the next call
     * treats as a miss and searches again.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_beat_detail_buy, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // A fresh adapter is made each time the view is created, so no items carry over from an
        // earlier view.
        this.popBuyAdapter = new BuyItemAdapter(context);
        RecyclerView rv = (RecyclerView) this.getCachedView(R.id.list);
        BuyItemAdapter adapter = this.popBuyAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popBuyAdapter");
        }
        rv.setAdapter(adapter);
        Context rvContext = rv.getContext();
        rv.setLayoutManager(new LinearLayoutManager(rvContext));
    }

}
