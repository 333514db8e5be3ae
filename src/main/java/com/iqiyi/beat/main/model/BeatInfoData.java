package com.iqiyi.beat.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * A beat's detail (beat/detail): its counts and the user's like/favourite marks, the files it sells
 * with their prices per sell style, the activity texts, and the scope note of a licence beyond the
 * standard ones.
 */
public class BeatInfoData implements Serializable {
    public long beatId;
    public String beatName;
    public long praiseCount;
    public long favoriteCount;
    public long commentCount;
    public int praise;
    public int favorite;
    public List<FilesDTO.JumpTextDTO> jumpTexts;
    public BeyondScope beyondScope;
    public List<FilesDTO> files;

    public static class FilesDTO implements Serializable {
        /** 10 is the free file; the others are sold. */
        public long category;
        public long beatId;
        public int freeDownload;
        public BeatFormatDTO beatFormat;
        public List<PricesDTO> prices;

        public static class BeatFormatDTO implements Serializable {
            public String formatname;

            public String getFormatname() {
                return formatname;
            }
        }

        public static class PricesDTO implements Serializable {
            public long beatId;
            public long beatFileId;
            public long sellStyle;
            public long price;
            public long realPrice;
            public String discountPrice;
            public String fmtPrice;
            public String fmtOriginalPrice;
            public String fmtDiscount;
            public boolean show;
            public List<String> covers;
            public int soldOut;
            public int purchased;
            public int replenish;
            public List<JumpTextDTO> authJumpTexts;
        }

        public static class JumpTextDTO implements Serializable {
            public String text;
            public String color;
            public String bgColor;
            public String linkUrl;

            public String getText() {
                return text;
            }

            public String getColor() {
                return color;
            }

            public String getBgColor() {
                return bgColor;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }

    public static class BeyondScope implements Serializable {
        public String note;
        public String title;
        public List<String> statement;

        public String getNote() {
            return note;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getStatement() {
            return statement;
        }
    }
}
