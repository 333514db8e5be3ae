/*
 * Shows a full-width illustration on the maker page, sized from the screen width and placed below
 * a 44 dp band. Views are fetched through getCachedView, whose map is emptied when the view is
 * torn down. When the container already has a finished layout, onViewCreated sizes and loads the
 * image at once. Otherwise it hands the same work to IconLayoutListener, which runs it after the
 * next layout pass.
 */
package app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.image.ImageLoader;
import app.fragment.base.BaseFragment;
import app.common.util.ScreenUtils;
import com.iqiyi.beat.R;

import java.util.HashMap;

public final class BecomeMakerFragment extends BaseFragment {
    /**
     * Maps layout ids to views already found. It is created on the first lookup and cleared
     * together with the view hierarchy.
     */
    public HashMap viewCache;

    /** Looks a view up by id once and keeps it for later calls. */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewMyLookCache = (View) this.viewCache.get(Integer.valueOf(resId));
        // A missing id is stored as null, so that id is searched again on every call.
        if (viewMyLookCache == null) {
            View root = getView();
            // Before onCreateView, or after the view is gone, there is no root, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }
            viewMyLookCache = root.findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), viewMyLookCache);
        }
        return viewMyLookCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_become_maker, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        // The cached views belong to the destroyed hierarchy, and clearing them keeps a recreated
        // view from being served stale references.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View container = (FrameLayout) getCachedView(R.id.container);
        // The height is only meaningful after a completed layout; measuring earlier would read 0
        // and misplace the image.
        if (container.isLaidOut() && !container.isLayoutRequested()) {
            double dDp2px = container.getHeight() - ScreenUtils.dp2px(44);
            // The top gap is 5% of the space under the 44 dp band. With an 1800 px container and
            // dp2px(44) = 132, 0.05 × 1668 = 83.4 truncates to 83, so topMargin becomes 215.
            int dHeight = (int) (0.05d * dDp2px);
            int dScreenWidth = ScreenUtils.getScreenWidth();
            // full screen width, height kept at the 750x1133 ratio
            int dHeight2 = (int) ((dScreenWidth * 1133.0f) / 750.0f);
            // For a 1080 px wide screen the height is 1080 × 1133 / 750 = 1631.52, cast down to
            // 1631.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(dScreenWidth, dHeight2);
            ((FrameLayout.LayoutParams) layoutParams).topMargin = ScreenUtils.dp2px(44) + dHeight;
            ImageView iconTip = (ImageView) getCachedView(R.id.icon_tip);
            iconTip.setLayoutParams(layoutParams);
            ImageLoader.getRequestManagerByView((ImageView) getCachedView(R.id.icon_tip)).load(R.drawable.producer_img).placeholder(R.drawable.producer_img)
                    .error(R.drawable.producer_img).centerCrop().into((ImageView) getCachedView(R.id.icon_tip));
            return;
        }
        // The listener removes itself on its first call, so this sizing runs once per
        // registration.
        container.addOnLayoutChangeListener(new IconLayoutListener(this));
    }

    @Override
    public void onViewDestroyed() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
