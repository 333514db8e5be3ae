/*
 * Immutable value holding an icon id, a title id and a tip string, with JSON keys set by Gson
 * annotations. Its equals, hashCode and toString are value-based over all three fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ItemData {
    @SerializedName("iconId")
    private final int iconId;
    @SerializedName("itemTitleId")
    private final int itemTitleId;
    @SerializedName("rightTip")
    private final String rightTip;

    public ItemData(int iconId, int itemTitleId, String rightTip) {
        this.iconId = iconId;
        this.itemTitleId = itemTitleId;
        this.rightTip = rightTip;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemData)) {
            return false;
        }
        ItemData itemData = (ItemData) obj;
        // Intrinsics.areEqual is null-safe, so two items whose rightTip is null on both sides
        // compare equal.
        return this.iconId == itemData.iconId && this.itemTitleId == itemData.itemTitleId && Intrinsics.areEqual(this.rightTip, itemData.rightTip);
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final int getItemTitleId() {
        return this.itemTitleId;
    }

    public final String getRightTip() {
        return this.rightTip;
    }

    @Override
    public int hashCode() {
        // Example: iconId 1, itemTitleId 2 and a null rightTip give (1*31+2)*31 = 1023, plus 0 for
        // the null tip.
        int result = ((this.iconId * 31) + this.itemTitleId) * 31;
        String tip = this.rightTip;
        return result + (tip != null ? tip.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ItemData(iconId=");
        sb.append(this.iconId);
        sb.append(", itemTitleId=");
        sb.append(this.itemTitleId);
        sb.append(", rightTip=");
        sb.append(this.rightTip);
        sb.append(")");
        return sb.toString();
    }

    // Bit 4 of the mask selects the default empty rightTip
    public ItemData(int iconId, int itemTitleId, String rightTip, int mask) {
        // Only that one bit is tested: mask 5 also yields an empty tip, while mask 3 keeps the
        // given rightTip, null included.
        this(iconId, itemTitleId, (mask & 4) != 0 ? "" : rightTip);
    }
}
