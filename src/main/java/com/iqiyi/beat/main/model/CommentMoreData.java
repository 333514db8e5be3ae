/*
 * "More replies" row in a comment list, reporting TYPE_COMMENT_MORE (3), with a mutable status.
 */
package com.iqiyi.beat.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommentMoreData implements Serializable, MultiItemEntity {

    /**
     * Public and starting at 0. Callers change it directly.
     */
    public int status = 0;

    @Override
    public int getItemType() {
        return CommentData.TYPE_COMMENT_MORE;
    }
}
