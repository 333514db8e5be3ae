/*
 * Handles two clicks on BeatFragment by id. Id 0 starts SearchActivity from the fragment's
 * context, and id 1 opens the end-side drawer of the hosting MainActivity. Any other id throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.beat.BeatFragment;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.search.SearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SearchDrawerClick extends Lambda<Unit> implements Function1<View, Unit> {

    public final int id;

    public final Object receiver;

    public SearchDrawerClick(int id, Object receiver) {
        super(1);
        this.id = id;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke(View view) {
        int which = this.id;
        if (which != 0) {
            if (which != 1) {
                throw null;
            }
            BeatFragment beatFragment = (BeatFragment) this.receiver;
            FragmentActivity activity = beatFragment.getActivity();
            // Only a MainActivity host has the drawer; under any other activity, or when
            // getActivity is null because the fragment is detached, the click does nothing.
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                DrawerLayout drawerLayout = (DrawerLayout) mainActivity.findViewCached(R.id.drawer_layout);
                // Elevation is set to zero before opening, so the drawer opens without the shadow
                // elevation would give it, and the true argument animates the opening.
                drawerLayout.setDrawerElevation(0.0f);
                ((DrawerLayout) mainActivity.findViewCached(R.id.drawer_layout)).openDrawer(Gravity.END, true);
            }
            return Unit.INSTANCE;
        }
        Fragment fragment = (BeatFragment) this.receiver;
        Context context = fragment.getContext();
        // A null context means the fragment is detached, so the search screen is only started
        // while it is attached.
        if (context != null) {
            fragment.startActivity(new Intent(context, SearchActivity.class));
        }
        return Unit.INSTANCE;
    }
}
