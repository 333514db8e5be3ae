/*
 * Mutable user profile bound to JSON through Gson key names, with thirteen fields: six strings,
 * five ints and two longs. An instance is built either with the no-argument constructor, which
 * routes every field to its default, or with the masked constructor, where set bits swap arguments
 * for defaults; setters and reset then change fields in place. isAnonymous derives a flag from
 * avatar, stageName and gender. equals and hashCode cover all thirteen fields, so a profile
 * changed through a setter may hash differently and should not be mutated while stored in a
 * hash-based collection.
 */
package app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfo2 {

    @SerializedName("certification")
    private int certification;

    @SerializedName("gender")
    private int gender;

    @SerializedName("hasVoice")
    private int hasVoice;

    @SerializedName("level")
    private int level;

    @SerializedName("roleCode")
    private int roleCode;

    @SerializedName("uid")
    private long uid;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("brandId")
    private long brandId;
    @SerializedName("brandName")
    private String brandName;

    @SerializedName("description")
    private String description;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("stageName")
    private String stageName;


    public UserInfo2() {
        // 8191 is 2^13 - 1, so all thirteen mask bits are set and every argument passed here is
        // ignored: strings become "", numbers become 0, and brandName becomes null.
        this(null, null, null, null, null, 0, 0, 0, 0, 0, 0, 0, null, 8191);
    }

    // Each set bit of the mask replaces the matching argument with its default value
    public UserInfo2(String avatar, String description, String email, String mobile, String stageName, int certification, int gender, int hasVoice, int level, int roleCode, long uid, long brandId, String brandName, int mask) {
        // Bits run in parameter order, from 1 for avatar up to 4096 for brandName. Example: mask
        // 1025 (1 + 1024) blanks avatar to "" and zeroes uid while keeping every other argument;
        // mask 0 keeps all arguments, nulls included.
        avatar = (mask & 1) != 0 ? "" : avatar;
        description = (mask & 2) != 0 ? "" : description;
        email = (mask & 4) != 0 ? "" : email;
        mobile = (mask & 8) != 0 ? "" : mobile;
        stageName = (mask & 16) != 0 ? "" : stageName;
        certification = (mask & 32) != 0 ? 0 : certification;
        gender = (mask & 64) != 0 ? 0 : gender;
        hasVoice = (mask & 128) != 0 ? 0 : hasVoice;
        level = (mask & 256) != 0 ? 0 : level;
        roleCode = (mask & 512) != 0 ? 0 : roleCode;
        uid = (mask & 1024) != 0 ? 0 : uid;
        brandId = (mask & 2048) != 0 ? 0 : brandId;
        // brandName alone falls back to null rather than "", so a default-built object differs
        // under equals from one that has been reset, because reset stores "" there.
        String resolvedBrandName = (mask & 4096) != 0 ? null : brandName;
        this.avatar = avatar;
        this.description = description;
        this.email = email;
        this.mobile = mobile;
        this.stageName = stageName;
        this.certification = certification;
        this.gender = gender;
        this.hasVoice = hasVoice;
        this.level = level;
        this.roleCode = roleCode;
        this.uid = uid;
        this.brandId = brandId;
        this.brandName = resolvedBrandName;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final long getBrandId() {
        return this.brandId;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final int getCertification() {
        return this.certification;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEmail() {
        return this.email;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getHasVoice() {
        return this.hasVoice;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final int getRoleCode() {
        return this.roleCode;
    }

    public final String getStageName() {
        return this.stageName;
    }

    public final long getUid() {
        return this.uid;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty. Example: a default-built object (avatar
     * "", stageName "", gender 0) is anonymous, and setting gender to 1 or 2, or setting any
     * non-empty avatar or stage name, makes it not anonymous.
     */
    public final boolean isAnonymous() {
        return TextUtils.isEmpty(this.avatar) && TextUtils.isEmpty(this.stageName) && this.gender != 1 && this.gender != 2;
    }

    /**
     * After reset, isAnonymous returns true, since avatar and stageName are empty and gender is 0.
     */
    public final void reset() {
        this.avatar = "";
        this.description = "";
        this.email = "";
        this.mobile = "";
        this.stageName = "";
        this.certification = 0;
        this.gender = 0;
        this.hasVoice = 0;
        this.level = 0;
        this.roleCode = 0;
        this.uid = 0;
        this.brandId = 0;
        this.brandName = "";
    }

    /**
     * Setters store values as given, null included; equals and hashCode tolerate null strings, and
     * isAnonymous treats a null avatar or stage name as empty.
     */
    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public final void setCertification(int certification) {
        this.certification = certification;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
    }

    public final void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public final void setUid(long uid) {
        this.uid = uid;
    }

    /* 重写默认方法：equals */
    @Override
    public boolean equals(Object obj) {
        // Fields are checked in the same order hashCode folds them. Intrinsics.areEqual makes null
        // equal to null but not to "", which matters because the defaults mix both.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserInfo2)) {
            return false;
        }
        UserInfo2 userInfo2 = (UserInfo2) obj;
        return Intrinsics.areEqual(this.avatar, userInfo2.avatar) && Intrinsics.areEqual(this.description, userInfo2.description) && Intrinsics.areEqual(this.email, userInfo2.email) && Intrinsics.areEqual(this.mobile, userInfo2.mobile) && Intrinsics.areEqual(this.stageName, userInfo2.stageName) && this.certification == userInfo2.certification && this.gender == userInfo2.gender && this.hasVoice == userInfo2.hasVoice && this.level == userInfo2.level && this.roleCode == userInfo2.roleCode && this.uid == userInfo2.uid && this.brandId == userInfo2.brandId && Intrinsics.areEqual(this.brandName, userInfo2.brandName);
    }

    @Override
    public int hashCode() {
        String avatar = this.avatar;
        int brandNameHash = 0;
        int hashCode = (avatar != null ? avatar.hashCode() : 0) * 31;
        String description = this.description;
        int hashCode2 = (hashCode + (description != null ? description.hashCode() : 0)) * 31;
        String email = this.email;
        int hashCode3 = (hashCode2 + (email != null ? email.hashCode() : 0)) * 31;
        String mobile = this.mobile;
        int hashCode4 = (hashCode3 + (mobile != null ? mobile.hashCode() : 0)) * 31;
        String stageName = this.stageName;
        // The five ints are folded in as they are, and uid is folded through Long.hashCode.
        int hashCode5 = ((((((((((((hashCode4 + (stageName != null ? stageName.hashCode() : 0)) * 31) + this.certification) * 31) + this.gender) * 31) + this.hasVoice) * 31) + this.level) * 31) + this.roleCode) * 31) + Long.hashCode(this.uid);
        long brandId = this.brandId;
        // brandId is folded by hand as the xor of its high and low 32 bits, which is the same
        // value Long.hashCode gives. Example: brandId 1L<<32 contributes 1.
        int result = ((hashCode5 * 31) + ((int) (brandId ^ (brandId >>> 32)))) * 31;
        String brandName = this.brandName;
        if (brandName != null) {
            brandNameHash = brandName.hashCode();
        }
        return result + brandNameHash;
    }

    /* 重写默认方法：toString */
    @Override
    public String toString() {
        // The prefix reads UserInfo, strings are wrapped in single quotes, and the text ends after
        // uid, so brandId and brandName are not printed.
        StringBuilder sb = new StringBuilder("UserInfo(avatar='");
        sb.append(this.avatar);
        sb.append("', description='");
        sb.append(this.description);
        sb.append("', email='");
        sb.append(this.email);
        sb.append("', mobile='");
        sb.append(this.mobile);
        sb.append("', stageName='");
        sb.append(this.stageName);
        sb.append("', certification=");
        sb.append(this.certification);
        sb.append(", gender=");
        sb.append(this.gender);
        sb.append(", hasVoice=");
        sb.append(this.hasVoice);
        sb.append(", level=");
        sb.append(this.level);
        sb.append(", roleCode=");
        sb.append(this.roleCode);
        sb.append(", uid=");
        sb.append(this.uid);
        sb.append(')');
        return sb.toString();
    }
}
