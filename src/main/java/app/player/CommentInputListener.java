/*
 * Handles events from the comment input dialog of a beat's comment fragment, working on that
 * fragment's shared state. A sent comment is marked as a reply when the fragment has a reply
 * target, then uploaded. Closing the dialog clears the target only when nothing was typed, and
 * scrolls the list back by the fragment's recorded offset. The reply target ties these paths
 * together: sending always resets it.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.beat.input.InputMsgDialog;
import app.util.AppUtils;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.CommentData;
import com.iqiyi.beat.main.model.ReplyTempCommentData;
import com.iqiyi.beat.player.BeatDetailCommentFragment;

public final class CommentInputListener implements InputMsgDialog.InputMsgListener {

    public final BeatDetailCommentFragment fragment;

    public CommentInputListener(BeatDetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentSent(CommentData commentData) {
        Intrinsics.checkNotNullParameter(commentData, "commentData");
        // Without beat data nothing is uploaded, but the reply target is still cleared below, so
        // it never lingers.
        if (this.fragment.beatData != null) {
            CommentData replyTarget = this.fragment.replyTarget;
            if (replyTarget != null) {
                commentData.replyCommentData = new ReplyTempCommentData();
                commentData.replyCommentData.replyId = (replyTarget.getId());
                ReplyTempCommentData replyData = commentData.replyCommentData;
                CommentData.UserInfoDTO userInfo = replyTarget.getUserInfo();
                Intrinsics.checkNotNullExpressionValue(userInfo, "it.userInfo");
                replyData.beRepliedUid = userInfo.getUid();
                ReplyTempCommentData rootReplyData = commentData.replyCommentData;
                long rootCommentId;
                // Replies are grouped under a top-level comment. Replying to comment 42 whose root
                // id is 0 gives root 42. Replying to reply 57 that sits under root 42 also gives
                // 42.
                if (replyTarget.getRootCommentId() > 0L) {
                    rootCommentId = replyTarget.getRootCommentId();
                } else {
                    rootCommentId = replyTarget.getId();
                }

                rootReplyData.rootCommentId = rootCommentId;
            }

            BeatDetailCommentFragment commentFragment = this.fragment;
            commentFragment.uploadComment(commentData);
        }

        this.fragment.replyTarget = null;
    }

    @Override
    public void onImageSelected() {
        Intent photoPickerIntent = new Intent("android.intent.action.PICK", (Uri) null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 2 marks the picked image when the result comes back to the fragment.
        fragment.startActivityForResult(photoPickerIntent, 2);
    }

    @Override
    public void dismiss() {
        InputMsgDialog inputDialog = this.fragment.inputDialog;
        if (inputDialog != null) {
            EditText input = (EditText) inputDialog.findViewById(R.id.et_input);
            Intrinsics.checkNotNullExpressionValue(input, "et_input");
            boolean inputEmpty;
            if (kotlin.text.StringsKt.trim(input.getText()).toString().length() == 0) {
                inputEmpty = true;

            } else {
                inputEmpty = false;
            }

            // Both the edit field and the dialog's own text must be empty. A reply still being
            // drafted keeps its target when the dialog closes.
            if (inputEmpty && AppUtils.isEmptyValue(inputDialog.getText())) {
                this.fragment.replyTarget = null;
            }

        }

        // The offset is negated so the list scrolls back by the amount it was moved.
        int eventName = -this.fragment.scrollOffset;

        // Any exception during the scroll is logged and swallowed, so dismissal always completes.
        try {
            ((RecyclerView) this.fragment
                .findViewByIdCached(R.id.list))
                .smoothScrollBy(0, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
