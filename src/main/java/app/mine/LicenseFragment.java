/*
 * Shows a license screen. onCreateView inflates the layout, and onViewCreated loads one fixed
 * remote image into the icon_tip view, using the default cover as placeholder and error image,
 * with center crop. Every view access goes through getCachedView, which keeps id-to-view lookups
 * in a map. Both destroy callbacks empty that map, so a recreated view never gets views from an
 * old layout.
 */
package app.mine;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import app.fragment.base.BaseFragment;
import app.util2.AppUtils;

import java.util.HashMap;

public final class LicenseFragment extends BaseFragment {
    /**
     * Maps an Integer view id to its View. getCachedView creates it lazily, so it stays null until
     * the first lookup.
     */
    public HashMap cachedViews;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The same cached ImageView picks the request manager and is also the final target of
        // into.
        AppUtils.getRequestManagerByView((ImageView) getCachedView(R.id.icon_tip)).asDrawable()
                .load("https://pic3.cdn.example/common/20201105/bh-yyzz.jpg")
                .placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big).centerCrop()
                .into((ImageView) getCachedView(R.id.icon_tip));
    }

    @Override
    public void onViewDestroyed() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view by id once and keeps it until the cache is cleared
    public View getCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        // A null entry reads as a miss, so an id that findViewById did not find is searched again
        // on the next call.
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_license, container, false);
    }
}
