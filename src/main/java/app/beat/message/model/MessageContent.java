/*
 * Immutable Gson model of one message's payload: the sender's name and uid, brand and beat ids and
 * names, the message text, cover and feed strings, and an avatar. The no-arg constructor first
 * sets every string to empty and every id to zero, and Gson then fills fields through their
 * serialized names, so keys absent from the JSON keep those defaults. Values are read only through
 * getters. equals, hashCode and toString walk the fields in one shared order that starts with
 * fromName, which differs from the declaration order.
 */
package app.beat.message.model;


import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MessageContent {

    @SerializedName("avatar")
    private final String avatar;
    @SerializedName("beatId")
    private final long beatId;
    @SerializedName("beatName")
    private final String beatName;
    @SerializedName("brandId")
    private final long brandId;
    @SerializedName("brandName")
    private final String brandName;
    @SerializedName("coverUrl")
    private final String coverUrl;
    @SerializedName("feed")
    private final String feed;
    @SerializedName("fromName")
    private final String fromName;
    @SerializedName("fromUid")
    private final long fromUid;
    @SerializedName("message")
    private final String message;

    /**
     * This is the only constructor. Deserialization starts from here, yet hashCode and equals
     * still treat each string as possibly null.
     */
    public MessageContent() {
        this.fromName = "";
        this.fromUid = 0L;
        this.brandId = 0L;
        this.brandName = "";
        this.beatName = "";
        this.beatId = 0L;
        this.message = "";
        this.coverUrl = "";
        this.feed = "";
        this.avatar = "";
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final long getBeatId() {
        return this.beatId;
    }

    public final String getBeatName() {
        return this.beatName;
    }

    public final long getBrandId() {
        return this.brandId;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getFeed() {
        return this.feed;
    }

    public final String getFromName() {
        return this.fromName;
    }

    public final long getFromUid() {
        return this.fromUid;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Prints all ten fields in the same order that equals and hashCode use, including the full
     * message text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("MessageContent(fromName=");
        builder.append(this.fromName);
        builder.append(", fromUid=");
        builder.append(this.fromUid);
        builder.append(", brandId=");
        builder.append(this.brandId);
        builder.append(", brandName=");
        builder.append(this.brandName);
        builder.append(", beatName=");
        builder.append(this.beatName);
        builder.append(", beatId=");
        builder.append(this.beatId);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", coverUrl=");
        builder.append(this.coverUrl);
        builder.append(", feed=");
        builder.append(this.feed);
        builder.append(", avatar=");
        return builder.append(this.avatar).append(")").toString();
    }

    /**
     * Folds the fields as h = h*31 + part in the order fromName, fromUid, brandId, brandName,
     * beatName, beatId, message, coverUrl, feed, avatar. A null string counts as 0 and each long
     * goes through Long.hashCode. A freshly built instance, with all strings empty and all ids
     * zero, hashes to 0.
     */
    @Override // java.lang.Object
    public int hashCode() {
        String fromName = this.fromName;
        int avatarHash = 0;
        // This nests the first three steps. With fromName "", fromUid 1 and brandId 0, it gives
        // ((0*31 + 1)*31 + 0)*31 = 961 before brandName is added.
        int afterBrandId = (Long.hashCode(this.brandId) + ((Long.hashCode(this.fromUid) + ((fromName != null ? fromName.hashCode() : 0) * 31)) * 31)) * 31;
        String brandName = this.brandName;
        int afterBrandName = (afterBrandId + (brandName != null ? brandName.hashCode() : 0)) * 31;
        String beatName = this.beatName;
        int afterBeatId = (Long.hashCode(this.beatId) + ((afterBrandName + (beatName != null ? beatName.hashCode() : 0)) * 31)) * 31;
        String message = this.message;
        int afterMessage = (afterBeatId + (message != null ? message.hashCode() : 0)) * 31;
        String coverUrl = this.coverUrl;
        int afterCoverUrl = (afterMessage + (coverUrl != null ? coverUrl.hashCode() : 0)) * 31;
        String feed = this.feed;
        int afterFeed = (afterCoverUrl + (feed != null ? feed.hashCode() : 0)) * 31;
        String avatar = this.avatar;
        if (avatar != null) {
            avatarHash = avatar.hashCode();
        }
        // avatar is added last, with no trailing multiply by 31.
        return afterFeed + avatarHash;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageContent)) {
            return false;
        }
        MessageContent messageContent = (MessageContent) obj;
        // Compares the same ten fields that hashCode folds, which keeps the two consistent. Longs
        // are compared by value, and strings through Intrinsics.areEqual, which treats two nulls
        // as equal and a null and a non-null as different.
        return Intrinsics.areEqual(this.fromName, messageContent.fromName) && this.fromUid == messageContent.fromUid && this.brandId == messageContent.brandId && Intrinsics.areEqual(this.brandName, messageContent.brandName) && Intrinsics.areEqual(this.beatName, messageContent.beatName) && this.beatId == messageContent.beatId && Intrinsics.areEqual(this.message, messageContent.message) && Intrinsics.areEqual(this.coverUrl, messageContent.coverUrl) && Intrinsics.areEqual(this.feed, messageContent.feed) && Intrinsics.areEqual(this.avatar, messageContent.avatar);
    }
}
