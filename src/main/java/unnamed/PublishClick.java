/*
 * Handles three clicks on TabForumFragment, chosen by id. Id 0 is the publish entry: a logged-out
 * user is sent through AppUtils.checkLoginThen. A logged-in user opens PublishActivity, unless
 * MuseUploadManager still holds a feed that is not a draft, in which case a toast is shown
 * instead. Id 1 hides the publish status group, and id 2 also clears the upload manager's feed
 * before hiding it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.ui.util.CommonUtils;
import app.feed.publish.UploadStatus;
import app.feed.publish.MuseUploadManager;
import app.recommend.TabForumFragment;
import app.util.AppUtils;
import passport.module.UserSessionManager;
import com.iqiyi.beat.R;
import com.iqiyi.beat.feed.PublishActivity;
import com.iqiyi.beat.main.model.LocalFeedBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PublishClick extends Lambda<Unit> implements Function1<View, Unit> {

    public final int id;

    public final Object receiver;

    public PublishClick(int id, Object receiver) {
        super(1);
        this.id = id;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke(View view) {
        int which = this.id;
        if (which != 0) {
            if (which == 1) {
                FrameLayout frameLayout = (FrameLayout) ((TabForumFragment) this.receiver).requireView().findViewById(R.id.publish_status_group);
                frameLayout.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            if (which != 2) {
                throw null;
            }
            // Clearing the feed first means a later id 0 click finds no pending feed and opens
            // PublishActivity.
            MuseUploadManager.getInstance().clearFeed();
            FrameLayout statusGroup = (FrameLayout) ((TabForumFragment) this.receiver).requireView().findViewById(R.id.publish_status_group);
            statusGroup.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        if (!UserSessionManager.INSTANCE.isLoggedIn()) {
            TabForumFragment tabForumFragment = (TabForumFragment) this.receiver;
            Context requiredContext = tabForumFragment.requireContext();
            AppUtils.checkLoginThen(requiredContext, null);
        } else {
            LocalFeedBean localFeedBean = MuseUploadManager.getInstance().feed;
            // A missing feed or one still in DRAFT status counts as free to publish; any other
            // status blocks a new publish.
            if (localFeedBean == null || localFeedBean.getFeedStatus() == UploadStatus.DRAFT) {
                Fragment fragment = (TabForumFragment) this.receiver;
                Context context = fragment.getContext();
                // No context means the fragment is detached, so nothing is started.
                if (context != null) {
                    fragment.startActivity(new Intent(context, PublishActivity.class));
                }
            } else {
                CommonUtils.showFragmentToastText$default((TabForumFragment) this.receiver, "\u8fd8\u67091\u6761\u52a8\u6001\u672a\u53d1\u5e03\u6210\u529f", 0, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
