/*
 * The user's relation to a brand, filled by Gson from the JSON keys named in @SerializedName.
 * BrandStatusObserver reads roleCode, brandId and auditStatus from it to choose the state of the
 * brand action views. equals, hashCode and toString cover all nine fields. auditStatus and brandId
 * are the only non-final fields, but no method shown here changes them.
 */
package app.brand.invite.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class BrandStatus {
    @SerializedName("id")
    private final int id;
    @SerializedName("createdBy")
    private final String createdBy;
    @SerializedName("createdTime")
    private final String createdTime;
    @SerializedName("auditMemo")
    private final String auditMemo;
    @SerializedName("auditStatus")
    private int auditStatus;
    @SerializedName("uid")
    private final long uid;
    @SerializedName("brandName")
    private final String brandName;
    @SerializedName("brandId")
    private long brandId;
    @SerializedName("roleCode")
    private final int roleCode;

    public BrandStatus() {
        super();
        // A default instance has roleCode 0 and auditStatus 0, so BrandStatusObserver handles it
        // in the audit branch. That gives ENTERING if the fragment's brandId is also 0, and ENTER
        // otherwise.
        this.auditStatus = 0;
        this.brandId = 0L;
        this.id = 0;
        this.uid = 0L;
        this.roleCode = 0;
        this.auditMemo = "";
        this.brandName = "";
        this.createdBy = "";
        this.createdTime = "";
    }

    /**
     * BrandStatusObserver distinguishes 0, 2 and every other value. Their meaning depends on
     * whether brandId matches the shown brand.
     */
    public final int getAuditStatus() {
        return this.auditStatus;
    }

    public final long getBrandId() {
        return this.brandId;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * BrandStatusObserver maps 2 to NONE and 1 to ENTERED before it considers auditStatus at all.
     */
    public final int getRoleCode() {
        return this.roleCode;
    }

    @Override
    public boolean equals(final Object o) {
        // Numeric fields are compared first and strings last, using null-safe Intrinsics.areEqual.
        return this == o || (o instanceof BrandStatus && this.auditStatus == ((BrandStatus)o).auditStatus && this.brandId == ((BrandStatus)o).brandId && this.id == ((BrandStatus)o).id && this.uid == ((BrandStatus)o).uid && this.roleCode == ((BrandStatus)o).roleCode && Intrinsics.areEqual(this.auditMemo, ((BrandStatus)o).auditMemo) && Intrinsics.areEqual(this.brandName, ((BrandStatus)o).brandName) && Intrinsics.areEqual(this.createdBy, ((BrandStatus)o).createdBy) && Intrinsics.areEqual(this.createdTime, ((BrandStatus)o).createdTime));
    }

    @Override
    public int hashCode() {
        // Folds the nine fields with a multiplier of 31 in equals order, and overflow wraps. A
        // default instance hashes to 0 because every default value, including "", hashes to 0.
        final int hashCode = Integer.hashCode(this.auditStatus);
        final int hashCode2 = Long.hashCode(this.brandId);
        final int hashCode3 = Integer.hashCode(this.id);
        final int hashCode4 = Long.hashCode(this.uid);
        final int hashCode5 = Integer.hashCode(this.roleCode);
        final String auditMemo = this.auditMemo;
        // Starts at 0 and is only replaced when createdTime is non-null, which covers the null
        // case without an else.
        int hashCode6 = 0;
        int hashCode7;
        if (auditMemo != null) {
            hashCode7 = auditMemo.hashCode();
        }
        else {
            hashCode7 = 0;
        }
        final String brandName = this.brandName;
        int hashCode8;
        if (brandName != null) {
            hashCode8 = brandName.hashCode();
        }
        else {
            hashCode8 = 0;
        }
        final String createdBy = this.createdBy;
        int hashCode9;
        if (createdBy != null) {
            hashCode9 = createdBy.hashCode();
        }
        else {
            hashCode9 = 0;
        }
        final String createdTime = this.createdTime;
        if (createdTime != null) {
            hashCode6 = createdTime.hashCode();
        }
        return (((((((hashCode * 31 + hashCode2) * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode5) * 31 + hashCode7) * 31 + hashCode8) * 31 + hashCode9) * 31 + hashCode6;
    }

    @Override
    public String toString() {
        // Fields are printed in equals order, not declaration order.
        final StringBuilder builder = new StringBuilder("BrandStatus(auditStatus=");
        builder.append(this.auditStatus);
        builder.append(", brandId=");
        builder.append(this.brandId);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", roleCode=");
        builder.append(this.roleCode);
        builder.append(", auditMemo=");
        builder.append(this.auditMemo);
        builder.append(", brandName=");
        builder.append(this.brandName);
        builder.append(", createdBy=");
        builder.append(this.createdBy);
        builder.append(", createdTime=");
        builder.append(this.createdTime);
        builder.append(")");
        return builder.toString();
    }
}
