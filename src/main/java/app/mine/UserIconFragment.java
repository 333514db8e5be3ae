/*
 * Full-screen view of a user's avatar. The image address arrives in the "icon" argument, is read
 * once in onCreate, and is loaded into user_icon in onViewCreated with a default portrait as
 * placeholder and on error. A throttled tap on the container finishes the hosting activity. Views
 * come from getCachedView, whose map is emptied when the view is destroyed.
 */
package app.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.image.ImageLoader;
import app.fragment.base.BaseFragment;
import app.ui.util.CommonUtils;
import com.iqiyi.beat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class UserIconFragment extends BaseFragment {
    public HashMap viewCache;
    /**
     * Never null, because onCreate substitutes an empty string when no address is available.
     */
    public String iconUrl = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the old hierarchy, and clearing them keeps a new view from
        // getting stale references.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewDestroyed() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /** Looks a view up by id once and keeps it for later calls. */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewMyLookCache = (View) this.viewCache.get(Integer.valueOf(resId));
        // A missing id is stored as null and searched again on each call.
        if (viewMyLookCache == null) {
            View root = getView();
            if (root == null) {
                // There is no view yet, or no longer one, so null is returned without caching.
                return null;
            }
            viewMyLookCache = root.findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), viewMyLookCache);
        }
        return viewMyLookCache;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getString with a default returns that default when the key is absent or mapped to
        // null, so icon is null only when there are no arguments at all.
        String icon = arguments != null ? arguments.getString("icon", "") : null;
        this.iconUrl = icon != null ? icon : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_icon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so getCachedView has a root. The placeholder shows while
        // loading, and the same drawable replaces a failed load.
        ImageLoader.getRequestManagerByView((ImageView) getCachedView(R.id.user_icon)).load(this.iconUrl).placeholder(R.drawable.portrait_default_big)
                .error(R.drawable.portrait_default_big).centerCrop().into((ImageView) getCachedView(R.id.user_icon));
        ConstraintLayout container = (ConstraintLayout) getCachedView(R.id.container);
        // a tap anywhere on the page closes it
        final class CloseOnClickAction extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View it) {
                // The activity may be gone by the time a tap arrives, hence the null check.
                Activity activity = UserIconFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            }

            public CloseOnClickAction() {
                super(1);
            }
        }
        CommonUtils.setThrottledClick(container, 500L, new CloseOnClickAction());
    }
}
