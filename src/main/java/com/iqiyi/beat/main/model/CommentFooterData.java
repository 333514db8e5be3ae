/*
 * Marks the end-of-list row in a comment list, reporting TYPE_COMMENT_FOOTER (5).
 */
package com.iqiyi.beat.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommentFooterData implements Serializable, MultiItemEntity {

    /**
     * Starts true, so a new footer assumes more comments can still be loaded.
     */
    public boolean hasMore = true;

    @Override
    public int getItemType() {
        return CommentData.TYPE_COMMENT_FOOTER;
    }
}
