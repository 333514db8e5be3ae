/*
 * Mutable record of one purchase order of a beat, with each field bound to a JSON key through Gson
 * annotations. The fields are non-final and have no setters, so values arrive through Gson's
 * reflective binding and are read back through the getters. equals, hashCode and toString all walk
 * the twenty fields in one shared order: the three long ids, the four ints, the twelve strings,
 * then the off-shelf flag. Keeping that order identical in all three methods is what lets equal
 * objects hash alike and print the same.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseData {
    @SerializedName("beatMakerAvatar")
    private String beatMakerAvatar;
    @SerializedName("beatMakerStageName")
    private String beatMakerStageName;
    /**
     * The maker, payer and beat ids are longs, so equals compares them with == and hashCode folds
     * both 32-bit halves of each.
     */
    @SerializedName("beatMakerUid")
    private long beatMakerUid;
    @SerializedName("beatName")
    private String beatName;
    @SerializedName("beatId")
    private long beatId;
    /**
     * The JSON key is all lower case while the field name is camel case, and Gson matches the
     * annotated key exactly, so a payload key spelled beatOffshelf would not bind here.
     */
    @SerializedName("beatoffshelf")
    private boolean beatOffshelf;
    @SerializedName("copyright")
    private int copyright;
    @SerializedName("coverCdnUrl")
    private String coverCdnUrl;
    @SerializedName("createdTime")
    private String createdTime;
    /**
     * The two price fields are independent: orderPrice comes from the payload as an int and
     * fmtOrderPrice as a string, and nothing in this class converts one into the other.
     */
    @SerializedName("fmtOrderPrice")
    private String fmtOrderPrice;
    @SerializedName("orderPrice")
    private int orderPrice;
    /**
     * Unlike the three ids above, orderId is a String, so it is compared through
     * Intrinsics.areEqual rather than ==.
     */
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("payerAvatar")
    private String payerAvatar;
    @SerializedName("payerStageName")
    private String payerStageName;
    @SerializedName("payerUid")
    private long payerUid;

    @SerializedName("payTime")
    private String payTime;
    @SerializedName("sellStyle")
    private int sellStyle;
    @SerializedName("sellStyleName")
    private String sellStyleName;
    @SerializedName("status")
    private int status;
    @SerializedName("tryMp3Url")
    private String tryMp3Url;

    public final long getBeatId() {
        return this.beatId;
    }

    public final String getBeatMakerAvatar() {
        return this.beatMakerAvatar;
    }

    public final String getBeatMakerStageName() {
        return this.beatMakerStageName;
    }

    public final long getBeatMakerUid() {
        return this.beatMakerUid;
    }

    public final String getBeatName() {
        return this.beatName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseData)) {
            return false;
        }
        PurchaseData purchaseData = (PurchaseData) obj;
        // Primitives are compared first, then strings through Intrinsics.areEqual, which treats
        // two nulls as equal, so partly filled orders can still be equal. A field added to the
        // class has to join this chain, hashCode and toString at the same position.
        return this.beatId == purchaseData.beatId && this.beatMakerUid == purchaseData.beatMakerUid && this.payerUid == purchaseData.payerUid && this.copyright == purchaseData.copyright && this.orderPrice == purchaseData.orderPrice && this.sellStyle == purchaseData.sellStyle && this.status == purchaseData.status && Intrinsics.areEqual(this.sellStyleName, purchaseData.sellStyleName) && Intrinsics.areEqual(this.fmtOrderPrice, purchaseData.fmtOrderPrice) && Intrinsics.areEqual(this.beatMakerAvatar, purchaseData.beatMakerAvatar) && Intrinsics.areEqual(this.beatMakerStageName, purchaseData.beatMakerStageName) && Intrinsics.areEqual(this.beatName, purchaseData.beatName) && Intrinsics.areEqual(this.coverCdnUrl, purchaseData.coverCdnUrl) && Intrinsics.areEqual(this.createdTime, purchaseData.createdTime) && Intrinsics.areEqual(this.orderId, purchaseData.orderId) && Intrinsics.areEqual(this.payTime, purchaseData.payTime) && Intrinsics.areEqual(this.payerAvatar, purchaseData.payerAvatar) && Intrinsics.areEqual(this.payerStageName, purchaseData.payerStageName) && Intrinsics.areEqual(this.tryMp3Url, purchaseData.tryMp3Url) && this.beatOffshelf == purchaseData.beatOffshelf;
    }

    public final boolean getBeatOffshelf() {
        return this.beatOffshelf;
    }

    public final String getCoverCdnUrl() {
        return this.coverCdnUrl;
    }

    public final String getCreatedTime() {
        return this.createdTime;
    }

    public final String getFmtOrderPrice() {
        return this.fmtOrderPrice;
    }

    public final String getSellStyleName() {
        return this.sellStyleName;
    }

    public final String getTryMp3Url() {
        return this.tryMp3Url;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold in int arithmetic, where overflow wraps silently.
        // Long.hashCode xors the high and low halves of each id.
        int hashCode = ((((((((((((Long.hashCode(this.beatId) * 31) + Long.hashCode(this.beatMakerUid)) * 31) + Long.hashCode(this.payerUid)) * 31) + this.copyright) * 31) + this.orderPrice) * 31) + this.sellStyle) * 31) + this.status) * 31;
        String sellStyleName = this.sellStyleName;
        int tryMp3UrlHash = 0;
        // Each null string adds 0 before the next multiply, so nulls still shift the later terms.
        int hashCode2 = (hashCode + (sellStyleName != null ? sellStyleName.hashCode() : 0)) * 31;
        String fmtOrderPrice = this.fmtOrderPrice;
        int hashCode3 = (hashCode2 + (fmtOrderPrice != null ? fmtOrderPrice.hashCode() : 0)) * 31;
        String beatMakerAvatar = this.beatMakerAvatar;
        int hashCode4 = (hashCode3 + (beatMakerAvatar != null ? beatMakerAvatar.hashCode() : 0)) * 31;
        String beatMakerStageName = this.beatMakerStageName;
        int hashCode5 = (hashCode4 + (beatMakerStageName != null ? beatMakerStageName.hashCode() : 0)) * 31;
        String beatName = this.beatName;
        int hashCode6 = (hashCode5 + (beatName != null ? beatName.hashCode() : 0)) * 31;
        String coverCdnUrl = this.coverCdnUrl;
        int hashCode7 = (hashCode6 + (coverCdnUrl != null ? coverCdnUrl.hashCode() : 0)) * 31;
        String createdTime = this.createdTime;
        int hashCode8 = (hashCode7 + (createdTime != null ? createdTime.hashCode() : 0)) * 31;
        String orderId = this.orderId;
        int hashCode9 = (hashCode8 + (orderId != null ? orderId.hashCode() : 0)) * 31;
        String payTime = this.payTime;
        int hashCode10 = (hashCode9 + (payTime != null ? payTime.hashCode() : 0)) * 31;
        String payerAvatar = this.payerAvatar;
        int hashCode11 = (hashCode10 + (payerAvatar != null ? payerAvatar.hashCode() : 0)) * 31;
        String payerStageName = this.payerStageName;
        int hashCode12 = (hashCode11 + (payerStageName != null ? payerStageName.hashCode() : 0)) * 31;
        String tryMp3Url = this.tryMp3Url;
        // Same null rule as the other strings, written as an if that leaves the preset 0 in place.
        if (tryMp3Url != null) {
            tryMp3UrlHash = tryMp3Url.hashCode();
        }
        // Worked example: an order whose fields are all 0, null or false hashes to 0, and setting
        // only beatOffshelf to true gives 0*31 + 1 = 1.
        int result = (hashCode12 + tryMp3UrlHash) * 31;
        boolean offshelf = this.beatOffshelf;
        // The flag adds 1 for true and 0 for false, and it is added last with no further multiply.
        int offshelfHash = offshelf ? 1 : 0;
        return result + offshelfHash;
    }

    @Override
    public String toString() {
        // The label beatoffshelf echoes the JSON key, not the field name, and null strings print
        // as the text null through StringBuilder.append.
        StringBuilder sb = new StringBuilder("PurchaseData(beatId=");
        sb.append(this.beatId);
        sb.append(", beatMakerUid=");
        sb.append(this.beatMakerUid);
        sb.append(", payerUid=");
        sb.append(this.payerUid);
        sb.append(", copyright=");
        sb.append(this.copyright);
        sb.append(", orderPrice=");
        sb.append(this.orderPrice);
        sb.append(", sellStyle=");
        sb.append(this.sellStyle);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", sellStyleName=");
        sb.append(this.sellStyleName);
        sb.append(", fmtOrderPrice=");
        sb.append(this.fmtOrderPrice);
        sb.append(", beatMakerAvatar=");
        sb.append(this.beatMakerAvatar);
        sb.append(", beatMakerStageName=");
        sb.append(this.beatMakerStageName);
        sb.append(", beatName=");
        sb.append(this.beatName);
        sb.append(", coverCdnUrl=");
        sb.append(this.coverCdnUrl);
        sb.append(", createdTime=");
        sb.append(this.createdTime);
        sb.append(", orderId=");
        sb.append(this.orderId);
        sb.append(", payTime=");
        sb.append(this.payTime);
        sb.append(", payerAvatar=");
        sb.append(this.payerAvatar);
        sb.append(", payerStageName=");
        sb.append(this.payerStageName);
        sb.append(", tryMp3Url=");
        sb.append(this.tryMp3Url);
        sb.append(", beatoffshelf=");
        sb.append(this.beatOffshelf);
        sb.append(")");
        return sb.toString();
    }
}
