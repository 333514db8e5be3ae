/*
 * Models one comment in a threaded list, with its author, replied-to user, time, likes, text,
 * optional picture and child replies. It implements MultiItemEntity so an adapter can choose a row
 * layout from getItemType. Parent or child is derived from replyCommentId rather than stored. The
 * sibling footer, line and "more" row classes return the remaining TYPE constants, so the five
 * constants together cover every row a comment list can show.
 */
package com.iqiyi.beat.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so a comment can be passed whole between screens. MultiItemEntity supplies the row
 * type to the adapter.
 */
public class CommentData implements Serializable, MultiItemEntity {

    public static final int TYPE_COMMENT_PARENT = 1;
    public static final int TYPE_COMMENT_CHILD = TYPE_COMMENT_PARENT + 1;
    public static final int TYPE_COMMENT_MORE = TYPE_COMMENT_CHILD + 1;
    public static final int TYPE_COMMENT_LINE = TYPE_COMMENT_MORE + 1;
    public static final int TYPE_COMMENT_FOOTER = TYPE_COMMENT_LINE + 1;

    private long id;
    private long rootCommentId;
    private UserInfoDTO userInfo;
    private UserInfoDTO beRepliedUserInfo;
    private long addTime;
    private long likeCount;
    private boolean liked;
    private long replyId;
    private long replyCommentId;
    private long contentId;
    private String content;
    private PictureDTO picture;
    private long replyCount;
    /**
     * Public and starting at 0, which reads as no child comment removed yet.
     */
    public long lastDeleteChildCommentId = 0;

    private UserInfoDTO replyUserInfo;

    public CalviLinData calviLinData;

    private String addTimeFormat;

    public String localImagePath;

    /**
     * 评论回传信息
     */
    public ReplyTempCommentData replyCommentData;
    /**
     * Starts as an empty list so getReplies is non-null by default. setReplies can still replace
     * it with null.
     */
    private List<CommentData> replies = new ArrayList<>();
    private boolean replyParent = true;

    /**
     * A new comment typed in the input dialog, on the content (beat) it is sent to.
     */
    public static CommentData createCommentData(String content, Long contentId) {
        // Only content and contentId are filled. The id, user and time fields keep their zero or
        // null defaults until set.
        CommentData data = new CommentData();
        data.content = content;
        // A null contentId leaves the field at 0 instead of unboxing null and throwing.
        if (contentId != null) {
            data.contentId = contentId;
        }
        return data;
    }

    @Override
    public int getItemType() {
        // Any positive replyCommentId makes a child row. For example, 57 gives TYPE_COMMENT_CHILD
        // (2), while 0 or a negative value gives TYPE_COMMENT_PARENT (1).
        return replyCommentId > 0 ? TYPE_COMMENT_CHILD : TYPE_COMMENT_PARENT;
    }

    public long getId() {
        return id;
    }

    public long getRootCommentId() {
        return rootCommentId;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public long getReplyId() {
        return replyId;
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public long getContentId() {
        return contentId;
    }

    public String getContent() {
        return content;
    }

    public PictureDTO getPicture() {
        return picture;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicture(PictureDTO picture) {
        this.picture = picture;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public List<CommentData> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentData> replies) {
        this.replies = replies;
    }

    public boolean isReplyParent() {
        // Computed from ids, not from the replyParent field. For example, root 42 and reply 42
        // gives true, root 42 and reply 77 gives false, and root 0 gives false whatever the reply
        // id is.
        return rootCommentId != 0 && rootCommentId == replyCommentId;
    }

    public UserInfoDTO getBeRepliedUserInfo() {
        return beRepliedUserInfo;
    }

    public void setBeRepliedUserInfo(UserInfoDTO beRepliedUserInfo) {
        this.beRepliedUserInfo = beRepliedUserInfo;
    }

    public String getAddTimeFormat() {
        return addTimeFormat;
    }

    public void setAddTimeFormat(String addTimeFormat) {
        this.addTimeFormat = addTimeFormat;
    }

    public UserInfoDTO getReplyUserInfo() {
        return replyUserInfo;
    }

    public void setReplyUserInfo(UserInfoDTO replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    /**
     * Minimal user card shared by the author, replied-to and reply user fields.
     */
    public static class UserInfoDTO implements Serializable {

        private long uid;
        private String icon;
        private String nickname;

        public long getUid() {
            return uid;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * The dimension, shape and category fields are boxed, so they stay null when absent. Unboxing
     * them for layout math needs a null check first.
     */
    public static class PictureDTO implements Serializable {

        private String url;
        private String smallUrl;
        private String type;
        private Integer height;
        private Integer width;
        private Integer shape;
        private Integer category;

        public String getUrl() {
            return url;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public String getType() {
            return type;
        }
        public Integer getHeight() {
            return height;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getShape() {
            return shape;
        }

        public Integer getCategory() {
            return category;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public void setShape(Integer shape) {
            this.shape = shape;
        }

        public void setCategory(Integer category) {
            this.category = category;
        }
    }
}
