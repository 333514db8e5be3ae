/*
 * A brand record filled by Gson from the JSON keys named in @SerializedName. equals, hashCode and
 * toString cover all twelve fields in the same order, so any two instances that compare equal also
 * hash alike. Only beats, description, id, logoUrl and name have getters. Keys missing from the
 * JSON keep the constructor defaults of 0 or "". An explicit JSON null can still leave a string
 * field null, which is why the comparisons and hashes below are null-safe.
 */
package app.brand.invite.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class BrandInfo {
    @SerializedName("id")
    private final long id;
    @SerializedName("createdBy")
    private final String createdBy;
    @SerializedName("createdTime")
    private final String createdTime;
    @SerializedName("modifiedBy")
    private final String modifiedBy;
    @SerializedName("modifiedTime")
    private final String modifiedTime;
    @SerializedName("name")
    private final String name;
    @SerializedName("description")
    private final String description;
    @SerializedName("beats")
    private final int beats;
    @SerializedName("members")
    private final int members;
    @SerializedName("feed")
    private final int feed;
    @SerializedName("logoUrl")
    private final String logoUrl;
    @SerializedName("status")
    private final int status;

    /**
     * Gson uses this no-arg constructor before writing fields by reflection, so these values
     * remain only for keys absent from the JSON.
     */
    public BrandInfo() {
        super();
        this.beats = 0;
        this.feed = 0;
        this.members = 0;
        this.status = 0;
        this.id = 0L;
        this.createdBy = "";
        this.createdTime = "";
        this.description = "";
        this.logoUrl = "";
        this.modifiedBy = "";
        this.modifiedTime = "";
        this.name = "";
    }

    public final int getBeats() {
        return this.beats;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the numeric fields first and the strings last. Intrinsics.areEqual treats two
        // nulls as equal and a null against a non-null as different.
        return this == o || (o instanceof BrandInfo && this.beats == ((BrandInfo)o).beats && this.feed == ((BrandInfo)o).feed && this.members == ((BrandInfo)o).members && this.status == ((BrandInfo)o).status && this.id == ((BrandInfo)o).id && Intrinsics.areEqual(this.createdBy, ((BrandInfo)o).createdBy) && Intrinsics.areEqual(this.createdTime, ((BrandInfo)o).createdTime) && Intrinsics.areEqual(this.description, ((BrandInfo)o).description) && Intrinsics.areEqual(this.logoUrl, ((BrandInfo)o).logoUrl) && Intrinsics.areEqual(this.modifiedBy, ((BrandInfo)o).modifiedBy) && Intrinsics.areEqual(this.modifiedTime, ((BrandInfo)o).modifiedTime) && Intrinsics.areEqual(this.name, ((BrandInfo)o).name));
    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31 in the same order that equals compares them,
        // and overflow simply wraps. A default instance hashes to 0, since every
        // Integer.hashCode(0), Long.hashCode(0L) and "".hashCode() is 0.
        final int hashCode = Integer.hashCode(this.beats);
        final int hashCode2 = Integer.hashCode(this.feed);
        final int hashCode3 = Integer.hashCode(this.members);
        final int hashCode4 = Integer.hashCode(this.status);
        final int hashCode5 = Long.hashCode(this.id);
        final String createdBy = this.createdBy;
        // Starts at 0 and is only replaced when name is non-null, which covers the null case
        // without an else.
        int hashCode6 = 0;
        int hashCode7;
        if (createdBy != null) {
            hashCode7 = createdBy.hashCode();
        }
        else {
            hashCode7 = 0;
        }
        final String createdTime = this.createdTime;
        int hashCode8;
        if (createdTime != null) {
            hashCode8 = createdTime.hashCode();
        }
        else {
            hashCode8 = 0;
        }
        final String description = this.description;
        int hashCode9;
        if (description != null) {
            hashCode9 = description.hashCode();
        }
        else {
            hashCode9 = 0;
        }
        final String logoUrl = this.logoUrl;
        int hashCode10;
        if (logoUrl != null) {
            hashCode10 = logoUrl.hashCode();
        }
        else {
            hashCode10 = 0;
        }
        final String modifiedBy = this.modifiedBy;
        int hashCode11;
        if (modifiedBy != null) {
            hashCode11 = modifiedBy.hashCode();
        }
        else {
            hashCode11 = 0;
        }
        final String modifiedTime = this.modifiedTime;
        int hashCode12;
        if (modifiedTime != null) {
            hashCode12 = modifiedTime.hashCode();
        }
        else {
            hashCode12 = 0;
        }
        final String name = this.name;
        if (name != null) {
            hashCode6 = name.hashCode();
        }
        return ((((((((((hashCode * 31 + hashCode2) * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode5) * 31 + hashCode7) * 31 + hashCode8) * 31 + hashCode9) * 31 + hashCode10) * 31 + hashCode11) * 31 + hashCode12) * 31 + hashCode6;
    }

    @Override
    public String toString() {
        // Fields are printed in the equals order, not the declaration order.
        final StringBuilder builder = new StringBuilder("BrandInfo(beats=");
        builder.append(this.beats);
        builder.append(", feed=");
        builder.append(this.feed);
        builder.append(", members=");
        builder.append(this.members);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", createdBy=");
        builder.append(this.createdBy);
        builder.append(", createdTime=");
        builder.append(this.createdTime);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", logoUrl=");
        builder.append(this.logoUrl);
        builder.append(", modifiedBy=");
        builder.append(this.modifiedBy);
        builder.append(", modifiedTime=");
        builder.append(this.modifiedTime);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(")");
        return builder.toString();
    }
}
