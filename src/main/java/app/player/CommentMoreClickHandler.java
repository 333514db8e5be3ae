/*
 * Click handler for a comment row's "more" entry. It asks the adapter's comment listener to expand
 * or collapse the replies at that row's position.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.iqiyi.beat.main.model.CommentMoreData;
import com.iqiyi.beat.player.BeatDetailCommentFragment;

public final class CommentMoreClickHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {

    public final BeatDetailCommentFragment.CommentAdapter adapter;
    public final CommentMoreData data;

    public CommentMoreClickHandler(BeatDetailCommentFragment.CommentAdapter adapter, CommentMoreData commentMoreData) {
        super(1);
        this.adapter = adapter;
        this.data = commentMoreData;
    }

    @Override
    public kotlin.Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // indexOf finds the row at click time, using equals, so it follows later list changes. A
        // row that is no longer in the list gives -1.
        this.adapter.getCommentListener().toggleReplies(this.adapter.getData().indexOf(this.data));
        return kotlin.Unit.INSTANCE;
    }

}
