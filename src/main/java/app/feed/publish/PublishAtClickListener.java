/*
 * Opens the @-mention picker when the publish screen's button is clicked. The picker's height is
 * the screen height minus the top group's height. It reaches the activity's user search view model
 * through a weak reference, and selections come back through AtUserSelectedListener.
 */
package app.feed.publish;

import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.beat.R;
import com.iqiyi.beat.feed.FeedAtPopView;
import com.iqiyi.beat.feed.PublishActivity;

import app.common.util.ScreenUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

public final class PublishAtClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final PublishActivity activity;

    @Override
    public Unit invoke(View it) {
        com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
        options.isDestroyOnDismiss = true;
        // The chained assignment gives autoOpenSoftInput the same TRUE as enableDrag, so the
        // keyboard opens together with the picker.
        Boolean dragEnabled = options.enableDrag = Boolean.TRUE;
        options.isMoveUpToKeyboard = Boolean.FALSE;
        options.autoFocusEditText = true;
        options.autoOpenSoftInput = dragEnabled;
        PublishActivity publishActivity = this.activity;
        // top_group must already be laid out; before layout its height is 0, and the picker then
        // takes the full screen height.
        int view_height = ScreenUtils.getSystemScreenHeight(publishActivity) - ((FrameLayout)this.activity.findViewById(R.id.top_group)).getHeight();
        FeedAtPopView at_view = (new FeedAtPopView(publishActivity, view_height));
        SearchUserViewModel viewModel = (SearchUserViewModel) this.activity.searchUserViewModel.getValue();

        at_view.setWeakReference(new WeakReference<>(viewModel));
        at_view.setIFeedAtPopView(new AtUserSelectedListener(this));
        at_view.popupInfo = options;
        at_view.show();
        return Unit.INSTANCE;
    }

    public PublishAtClickListener(PublishActivity activity) {
        super(1);
        this.activity = activity;
    }
}
