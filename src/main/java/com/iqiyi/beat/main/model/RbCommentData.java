/*
 * Pairs a beat id with a list of comments on it; the constructor sets both, and either can be
 * replaced later.
 */
package com.iqiyi.beat.main.model;

import java.util.List;

public final class RbCommentData
{

    private long beatId;
    private List<? extends CommentData> commentDatas;

    public RbCommentData(long l, List<? extends CommentData> list)
    {
        beatId = l;
        commentDatas = list;
    }

    public final long getBeatId()
    {
        return beatId;
    }

    public final List<CommentData> getCommentDatas()
    {
        // Returns the stored list itself, cast to List<CommentData> without copying.
        return (List<CommentData>) commentDatas;
    }

    public final void setBeatId(long l)
    {
        beatId = l;
    }

    public final void setCommentDatas(List<? extends CommentData> list)
    {
        commentDatas = list;
    }
}
