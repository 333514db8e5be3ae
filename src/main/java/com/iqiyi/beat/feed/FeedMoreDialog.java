package com.iqiyi.beat.feed;

import android.content.Context;
import android.view.View;

import com.iqiyi.beat.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.user.UserManager;

/**
 * "More" sheet of a feed in the forum: the author may delete the feed, anyone else may report it.
 * uid is the feed author's uid.
 */
public class FeedMoreDialog extends BottomPopupView {

    public interface MoreActionListener {
        void onDelete();

        void onEdit();

        void onReport();
    }

    public final long uid;
    public final MoreActionListener listener;

    public FeedMoreDialog(Context context, long uid, MoreActionListener listener) {
        super(context);
        this.uid = uid;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_feed_more;
    }

    /** Whether the signed-in user wrote the feed. */
    public boolean isOwnFeed() {
        return uid != 0 && uid == UserManager.userInfo.getUid();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        boolean own = isOwnFeed();
        View delete = findViewById(R.id.delete);
        View report = findViewById(R.id.report);
        delete.setVisibility(own ? VISIBLE : GONE);
        report.setVisibility(own ? GONE : VISIBLE);
        delete.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDelete();
            }
        });
        report.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onReport();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
