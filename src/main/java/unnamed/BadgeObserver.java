/*
 * Reacts to observed changes for a MineFragment owner, with kind choosing the job: kind 0 reads a
 * number and shows the red dot only when it is positive, and kind 1 stores a non-null UserInfo2 in
 * UserManager and has the fragment bind it.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import app.mine.MineFragment;
import app.model.UserInfo2;
import app.user.UserManager;

import com.iqiyi.beat.R;

public final class BadgeObserver<T> implements Observer<T> {
    public final int kind;
    public final Object owner;

    public BadgeObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(T t) {
        int i = this.kind;
        boolean showDot = true;
        if (i != 0) {
            if (i == 1) {
                UserInfo2 userInfo2 = (UserInfo2) t;
                if (userInfo2 != null) {
                    UserManager.setUserInfo(userInfo2);
                    ((MineFragment) this.owner).bindUserInfo(userInfo2);
                }
                return;
            } else {
                throw null;
            }
        } else if (((Number) t).intValue() <= 0) {
            showDot = false;
        }
        View cachedView = ((MineFragment) this.owner).getCachedView(R.id.red_dot);
        cachedView.setVisibility(showDot ? View.VISIBLE : View.GONE);
    }
}
