/*
 * Gson model of one entry in a message list: a viewed flag, type and trigger codes, a creation
 * timestamp, the full text, a redirect string and a nested MessageContent. The fields are private
 * and mutable, with no constructor or setters here, so they get their values through reflection
 * during deserialization. Keys missing from the JSON leave the Java defaults of false, 0 and null.
 * equals, hashCode and toString cover all seven fields in one order, and the nested content takes
 * part through MessageContent's own equals and hashCode.
 */
package app.beat.message.model;


import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MessageData {

    @SerializedName("createTimestamp")
    private long createTimestamp;
    @SerializedName("fullText")
    private String fullText;
    @SerializedName("messageContent")
    private MessageContent messageContent;
    @SerializedName("messageTrigger")
    private int messageTrigger;
    @SerializedName("messageType")
    private int messageType;
    @SerializedName("redirectInfo")
    private String redirectInfo;
    @SerializedName("viewed")
    private boolean viewed;

    public final long getCreateTimestamp() {
        return this.createTimestamp;
    }

    public final String getFullText() {
        return this.fullText;
    }

    public final MessageContent getMessageContent() {
        return this.messageContent;
    }

    public final int getMessageTrigger() {
        return this.messageTrigger;
    }

    public final int getMessageType() {
        return this.messageType;
    }

    public final String getRedirectInfo() {
        return this.redirectInfo;
    }

    public final boolean isViewed() {
        return this.viewed;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("MessageData(viewed=");
        builder.append(this.viewed);
        builder.append(", messageType=");
        builder.append(this.messageType);
        builder.append(", messageTrigger=");
        builder.append(this.messageTrigger);
        builder.append(", createTimestamp=");
        builder.append(this.createTimestamp);
        builder.append(", fullText=");
        builder.append(this.fullText);
        builder.append(", redirectInfo=");
        builder.append(this.redirectInfo);
        builder.append(", messageContent=");
        builder.append(this.messageContent);
        builder.append(")");
        return builder.toString();
    }

    @Override // java.lang.Object
    public int hashCode() {
        boolean viewed = this.viewed;
        int viewedHash = viewed ? 1 : 0;
        // Folds as h = h*31 + part over viewed (1 or 0), messageType, messageTrigger,
        // createTimestamp, fullText, redirectInfo and messageContent. With viewed true and every
        // other field zero or null, the result is 31^6 = 887503681.
        int afterTrigger = ((((viewedHash * 31) + this.messageType) * 31) + this.messageTrigger) * 31;
        long timestamp = this.createTimestamp;
        // XORs the high 32 bits of the timestamp into the low bits, the same way Long.hashCode
        // does. For example, a timestamp of 2^32 + 1 contributes 0.
        int afterTimestamp = (afterTrigger + ((int) (timestamp ^ (timestamp >>> 32)))) * 31;
        String fullText = this.fullText;
        int contentHash = 0;
        int afterFullText = (afterTimestamp + (fullText != null ? fullText.hashCode() : 0)) * 31;
        String redirectInfo = this.redirectInfo;
        int afterRedirectInfo = (afterFullText + (redirectInfo != null ? redirectInfo.hashCode() : 0)) * 31;
        MessageContent messageContent = this.messageContent;
        // A null nested content adds 0, so an entry without content can still be hashed.
        if (messageContent != null) {
            contentHash = messageContent.hashCode();
        }
        return afterRedirectInfo + contentHash;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageData)) {
            return false;
        }
        MessageData messageData = (MessageData) obj;
        // Primitives are compared by value, and the three reference fields through the null-safe
        // Intrinsics.areEqual. This matches the set of fields that hashCode uses.
        return this.viewed == messageData.viewed && this.messageType == messageData.messageType && this.messageTrigger == messageData.messageTrigger && this.createTimestamp == messageData.createTimestamp && Intrinsics.areEqual(this.fullText, messageData.fullText) && Intrinsics.areEqual(this.redirectInfo, messageData.redirectInfo) && Intrinsics.areEqual(this.messageContent, messageData.messageContent);
    }
}
