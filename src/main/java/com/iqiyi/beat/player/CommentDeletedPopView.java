/*
 * Shows a bottom popup of actions for one comment. The confirm button reads delete when the
 * comment author's id equals the logged-in user's id, and report otherwise. Tapping it hands the
 * comment to the callback's matching method. The comment and callback come from the constructor
 * and can be replaced by setters. onCreate picks the mode once, while a tap reads the current
 * fields.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.CommentData;
import com.lxj.xpopup.core.BottomPopupView;

import app.user.UserManager;

import java.util.HashMap;

public final class CommentDeletedPopView extends BottomPopupView {
    public HashMap viewCache;
    public CommentDeletedPopView.CommentDeletedCallback iCommentDeletedPopView;
    public CommentData commentData;

    public final CommentDeletedPopView.CommentDeletedCallback getICommentDeletedPopView() {
        return iCommentDeletedPopView;
    }

    public final void setICommentDeletedPopView(CommentDeletedPopView.CommentDeletedCallback callback) {
        this.iCommentDeletedPopView = callback;
    }

    public final CommentData getCommentData() {
        return commentData;
    }

    public final void setCommentData(CommentData commentData) {
        this.commentData = commentData;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popview_comment_deleted;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean isSelf;
        // Compares long ids, and UserManager.userInfo must already be set. For example, author 42
        // with user 42 gives the delete label, while author 42 with user 7 gives report.
        CommentData.UserInfoDTO userInfo = this.commentData.getUserInfo();
        long userId = userInfo.getUid();
        // 自己的评论可删除，他人的评论只能举报
        isSelf = userId == UserManager.userInfo.getUid();

        TextView sureView = (TextView) this.getCachedView(R.id.sure);
        // isSelf is fixed here and captured by the confirm handler. A later setCommentData changes
        // which comment is sent, but not whether onDelete or onReport runs.
        sureView.setText(isSelf ? "删除" : "举报");
        this.getCachedView(R.id.cancel).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Cancel only calls dismiss() and never notifies the callback.
                CommentDeletedPopView.this.dismiss();
            }
        }));
        this.getCachedView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // dismiss() runs first. The callback must be non-null, and it receives whatever
                // getCommentData returns at tap time, not necessarily the comment that set the
                // label.
                CommentDeletedPopView.this.dismiss();
                if (isSelf) {
                    CommentDeletedPopView.this.getICommentDeletedPopView().onDelete(CommentDeletedPopView.this.getCommentData());
                } else {
                    CommentDeletedPopView.this.getICommentDeletedPopView().onReport(CommentDeletedPopView.this.getCommentData());
                }

            }
        });
    }

    /**
     * The comment and callback are stored before the popup is shown, because onCreate() dereferences
     * both.
     */
    public CommentDeletedPopView(CommentData commentData, CommentDeletedPopView.CommentDeletedCallback iCommentDeletedPopView, Context context) {
        super(context);
        this.commentData = commentData;
        this.iCommentDeletedPopView = iCommentDeletedPopView;
    }

    // 缓存 findViewById 的结果，避免重复查找
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Entries last as long as this popup instance, so views found during onCreate are reused
        // by later lookups.
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    /**
     * Gets the comment after the popup is dismissed: onDelete for the user's own comment, onReport
     * for anyone else's.
     */
    public interface CommentDeletedCallback {
        void onDelete(CommentData commentData);

        void onReport(CommentData commentData);
    }

}
