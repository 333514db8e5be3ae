/*
 * A serializable ranking made of a title and a list of ItemsDTO entries, each a flat record of one
 * user's profile text and counters with plain getters and setters. Nothing is computed or checked
 * here. Values hold whatever the caller or a deserializer puts in, and unset numbers read as 0 and
 * unset strings as null.
 */
package com.iqiyi.beat.main.model;

import java.io.Serializable;
import java.util.List;

public class RankModel
    implements Serializable
{

    public RankModel()
    {
    }

    public List<ItemsDTO> getItems()
    {
        return items;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getItems;
     * passing null makes getItems return null.
     */
    public void setItems(List<ItemsDTO> list)
    {
        items = list;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    /**
     * Null until setItems is called, so callers of getItems must handle null.
     */
    private List<ItemsDTO> items;
    private String title;

    /**
     * One ranked entry. Being static, it can be created without a RankModel instance through its
     * own no-argument constructor.
     */
    public static class ItemsDTO
    {

        private String avatar;
        /**
         * The counters and ids in this class are long, so values beyond the int range fit without
         * overflow; each starts at 0.
         */
        private long commentCount;
        /**
         * The creation time is kept as text and is not parsed into a time value here.
         */
        private String createdTimeStr;
        private String description;
        private long favoriteCount;
        private long level;
        private long loveCount;
        private String originAvatar;
        private String originAvatarDistrict;
        /**
         * rank is held as given; nothing here sorts the items or checks that ranks are unique or
         * in order.
         */
        private long rank;
        /**
         * score is a String while the other measures are long, so it must be parsed before any
         * arithmetic.
         */
        private String score;
        private String stageName;
        private long status;
        private long totalAttentionNum;
        private long totalOnlinePlay;
        private long totalOnlineWork;
        /**
         * uid starts at 0 until setUid is called, so an unset entry also reads back 0.
         */
        private long uid;

        public String getAvatar()
        {
            return avatar;
        }

        public long getCommentCount()
        {
            return commentCount;
        }

        public String getCreatedTimeStr()
        {
            return createdTimeStr;
        }

        public String getDescription()
        {
            return description;
        }

        public long getFavoriteCount()
        {
            return favoriteCount;
        }

        public long getLevel()
        {
            return level;
        }

        public long getLoveCount()
        {
            return loveCount;
        }

        public String getOriginAvatar()
        {
            return originAvatar;
        }

        public String getOriginAvatarDistrict()
        {
            return originAvatarDistrict;
        }

        public long getRank()
        {
            return rank;
        }

        public String getScore()
        {
            return score;
        }

        public String getStageName()
        {
            return stageName;
        }

        public long getStatus()
        {
            return status;
        }

        public long getTotalAttentionNum()
        {
            return totalAttentionNum;
        }

        public long getTotalOnlinePlay()
        {
            return totalOnlinePlay;
        }

        public long getTotalOnlineWork()
        {
            return totalOnlineWork;
        }

        public long getUid()
        {
            return uid;
        }

        public void setAvatar(String s)
        {
            avatar = s;
        }

        public void setCommentCount(long l)
        {
            commentCount = l;
        }

        public void setCreatedTimeStr(String s)
        {
            createdTimeStr = s;
        }

        public void setDescription(String s)
        {
            description = s;
        }

        public void setFavoriteCount(long l)
        {
            favoriteCount = l;
        }

        public void setLevel(long l)
        {
            level = l;
        }

        public void setLoveCount(long l)
        {
            loveCount = l;
        }

        public void setOriginAvatar(String s)
        {
            originAvatar = s;
        }

        public void setOriginAvatarDistrict(String s)
        {
            originAvatarDistrict = s;
        }

        public void setRank(long l)
        {
            rank = l;
        }

        public void setScore(String s)
        {
            score = s;
        }

        public void setStageName(String s)
        {
            stageName = s;
        }

        public void setStatus(long l)
        {
            status = l;
        }

        public void setTotalAttentionNum(long l)
        {
            totalAttentionNum = l;
        }

        public void setTotalOnlinePlay(long l)
        {
            totalOnlinePlay = l;
        }

        public void setTotalOnlineWork(long l)
        {
            totalOnlineWork = l;
        }

        public void setUid(long l)
        {
            uid = l;
        }

        public ItemsDTO()
        {
        }
    }
}
