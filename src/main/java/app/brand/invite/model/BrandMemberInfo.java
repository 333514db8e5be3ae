/*
 * A brand member record filled by Gson from the JSON keys named in @SerializedName. It holds
 * identity, profile text, role and counters, plus the isMyself, attention and isOwner flags.
 * equals, hashCode and toString each cover all fifteen fields, while getters exist only for
 * avatar, description, stageName, totalOnlineWork, uid and isOwner. Keys missing from the JSON
 * keep the defaults set in the constructor. An explicit JSON null can still make a string field
 * null, so the string comparisons and hashes are null-safe.
 */
package app.brand.invite.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class BrandMemberInfo {
    @SerializedName("uid")
    private final long uid;
    @SerializedName("stageName")
    private final String stageName;
    @SerializedName("avatar")
    private final String avatar;
    @SerializedName("brandId")
    private final long brandId;
    @SerializedName("brandName")
    private final String brandName;
    @SerializedName("description")
    private final String description;
    @SerializedName("roleCode")
    private final int roleCode;
    @SerializedName("deleted")
    private final int deleted;
    @SerializedName("totalAttentionNum")
    private final int totalAttentionNum;
    @SerializedName("totalOnlineWork")
    private final int totalOnlineWork;
    @SerializedName("totalOnlinePlay")
    private final int totalOnlinePlay;
    @SerializedName("level")
    private final int level;
    @SerializedName("isMyself")
    private final boolean isMyself;
    @SerializedName("attention")
    private final boolean attention;
    @SerializedName("isOwner")
    private final boolean isOwner;

    /**
     * Gson calls this constructor before writing fields by reflection, so these defaults stay only
     * for keys that are absent from the JSON.
     */
    public BrandMemberInfo() {
        super();
        this.attention = false;
        this.isMyself = false;
        this.isOwner = false;
        this.avatar = "";
        this.brandName = "";
        this.stageName = "";
        this.description = "";
        this.brandId = 0L;
        this.uid = 0L;
        this.deleted = 0;
        this.level = 0;
        this.roleCode = 0;
        this.totalAttentionNum = 0;
        this.totalOnlinePlay = 0;
        this.totalOnlineWork = 0;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getStageName() {
        return this.stageName;
    }

    public final int getTotalOnlineWork() {
        return this.totalOnlineWork;
    }

    public final long getUid() {
        return this.uid;
    }

    @Override
    public boolean equals(final Object o) {
        // Checks the booleans, then the four strings with null-safe Intrinsics.areEqual, then the
        // longs and ints. The order only affects how early a mismatch stops the check.
        return this == o || (o instanceof BrandMemberInfo && this.attention == ((BrandMemberInfo)o).attention && this.isMyself == ((BrandMemberInfo)o).isMyself && this.isOwner == ((BrandMemberInfo)o).isOwner && Intrinsics.areEqual(this.avatar, ((BrandMemberInfo)o).avatar) && Intrinsics.areEqual(this.brandName, ((BrandMemberInfo)o).brandName) && Intrinsics.areEqual(this.stageName, ((BrandMemberInfo)o).stageName) && Intrinsics.areEqual(this.description, ((BrandMemberInfo)o).description) && this.brandId == ((BrandMemberInfo)o).brandId && this.uid == ((BrandMemberInfo)o).uid && this.deleted == ((BrandMemberInfo)o).deleted && this.level == ((BrandMemberInfo)o).level && this.roleCode == ((BrandMemberInfo)o).roleCode && this.totalAttentionNum == ((BrandMemberInfo)o).totalAttentionNum && this.totalOnlinePlay == ((BrandMemberInfo)o).totalOnlinePlay && this.totalOnlineWork == ((BrandMemberInfo)o).totalOnlineWork);
    }

    public final boolean isOwner() {
        return this.isOwner;
    }

    @Override
    public int hashCode() {
        // Booleans are hashed as 1 or 0 rather than with Boolean.hashCode's 1231 and 1237. This
        // still keeps equal objects hashing alike, because equals compares the same flags.
        final int attentionHash = this.attention ? 1 : 0;
        final int isMyselfHash = this.isMyself ? 1 : 0;
        final int isOwnerHash = this.isOwner ? 1 : 0;
        final String avatar = this.avatar;
        // Starts at 0 and is only replaced when description is non-null, which covers the null
        // case without an else.
        int hashCode = 0;
        int hashCode2;
        if (avatar != null) {
            hashCode2 = avatar.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        final String brandName = this.brandName;
        int hashCode3;
        if (brandName != null) {
            hashCode3 = brandName.hashCode();
        }
        else {
            hashCode3 = 0;
        }
        final String stageName = this.stageName;
        int hashCode4;
        if (stageName != null) {
            hashCode4 = stageName.hashCode();
        }
        else {
            hashCode4 = 0;
        }
        final String description = this.description;
        if (description != null) {
            hashCode = description.hashCode();
        }
        // Folds with a multiplier of 31 in equals order. Long.hashCode XORs the high and low 32
        // bits, so a uid of 4294967297 (2^32 + 1) contributes 0, the same as a uid of 0. A default
        // instance hashes to 0.
        return (((((((((((((attentionHash * 31 + isMyselfHash) * 31 + isOwnerHash) * 31 + hashCode2) * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode) * 31 + Long.hashCode(this.brandId)) * 31 + Long.hashCode(this.uid)) * 31 + Integer.hashCode(this.deleted)) * 31 + Integer.hashCode(this.level)) * 31 + Integer.hashCode(this.roleCode)) * 31 + Integer.hashCode(this.totalAttentionNum)) * 31 + Integer.hashCode(this.totalOnlinePlay)) * 31 + Integer.hashCode(this.totalOnlineWork);
    }

    @Override
    public String toString() {
        // Fields are printed in the equals order, starting with the three flags.
        final StringBuilder builder = new StringBuilder("BrandMemberInfo(attention=");
        builder.append(this.attention);
        builder.append(", isMyself=");
        builder.append(this.isMyself);
        builder.append(", isOwner=");
        builder.append(this.isOwner);
        builder.append(", avatar=");
        builder.append(this.avatar);
        builder.append(", brandName=");
        builder.append(this.brandName);
        builder.append(", stageName=");
        builder.append(this.stageName);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", brandId=");
        builder.append(this.brandId);
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", deleted=");
        builder.append(this.deleted);
        builder.append(", level=");
        builder.append(this.level);
        builder.append(", roleCode=");
        builder.append(this.roleCode);
        builder.append(", totalAttentionNum=");
        builder.append(this.totalAttentionNum);
        builder.append(", totalOnlinePlay=");
        builder.append(this.totalOnlinePlay);
        builder.append(", totalOnlineWork=");
        builder.append(this.totalOnlineWork);
        builder.append(")");
        return builder.toString();
    }
}
