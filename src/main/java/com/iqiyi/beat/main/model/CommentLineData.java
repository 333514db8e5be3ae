/*
 * Separator row in a comment list with no data of its own, reporting TYPE_COMMENT_LINE (4).
 */
package com.iqiyi.beat.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommentLineData implements Serializable, MultiItemEntity {
    @Override
    public int getItemType() {
        return CommentData.TYPE_COMMENT_LINE;
    }
}
