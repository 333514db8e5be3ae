package app.player;

import android.view.View;

import com.iqiyi.beat.main.model.CommentMoreData;
import com.iqiyi.beat.player.BeatDetailCommentFragment;

public final class CommentMoreClickHandler extends r0.s.c.j implements r0.s.b.l<View, r0.l> {

    public final BeatDetailCommentFragment.CommentAdapter adapter;
    public final CommentMoreData data;

    public CommentMoreClickHandler(BeatDetailCommentFragment.CommentAdapter adapter, CommentMoreData commentMoreData) {
        super(1);
        this.adapter = adapter;
        this.data = commentMoreData;
    }

    @Override
    public Object b(Object view) {
        r0.s.c.i.e((View) view, "it");
        this.adapter.commentListener.onMoreClick(this.adapter.mData.indexOf(this.data));
        return r0.l.a;
    }

}
