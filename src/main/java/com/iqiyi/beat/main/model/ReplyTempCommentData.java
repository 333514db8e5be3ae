/*
 * Three public id fields for a reply target, read and written directly.
 */
package com.iqiyi.beat.main.model;

public class ReplyTempCommentData implements java.io.Serializable
{

    public ReplyTempCommentData()
    {
    }

    public long beRepliedUid;
    public long replyId;
    public long rootCommentId;
}
