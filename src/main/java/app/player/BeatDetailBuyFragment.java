package app.player;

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
        r0.s.c.i.e(context, "context");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        r0.s.c.i.e(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_beat_detail_buy, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        r0.s.c.i.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final Context context = this.requireContext();
        r0.s.c.i.d(context, "requireContext()");
        this.popBuyAdapter = new BuyItemAdapter(context);
        RecyclerView rv = (RecyclerView) this.getCachedView(R.id.list);
        BuyItemAdapter adapter = this.popBuyAdapter;
        if (adapter == null) {
            r0.s.c.i.l("popBuyAdapter");
        }
        rv.setAdapter(adapter);
        Context rvContext = rv.getContext();
        rv.setLayoutManager(new LinearLayoutManager(rvContext));
    }

}
