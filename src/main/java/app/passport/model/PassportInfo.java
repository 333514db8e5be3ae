/*
 * Account value holding final uid, cookie, nickname and email fields plus a mutable VIP flag.
 * equals compares all five fields, hashCode matches it, and toString gives a readable form. The
 * shorter constructors fill in Kotlin-style defaults before delegating to the full one.
 */
package app.passport.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 护照信息
 * 包含用户基本账户信息
 */
public final class PassportInfo {
    /** 用户ID */
    public final String uid;

    /** 认证Cookie */
    public final String authCookie;

    /** 昵称 */
    public final String nickName;

    /** 邮箱 */
    public final String email;

    /** 是否VIP有效 */
    public boolean vipValid;

    public PassportInfo(String uid, String authCookie, String nickName, String email, boolean vipValid) {
        this.uid = uid;
        this.authCookie = authCookie;
        this.nickName = nickName;
        this.email = email;
        this.vipValid = vipValid;
    }

    /** Kotlin's default arguments: no e-mail (""), VIP not valid. */
    public PassportInfo(String uid, String authCookie, String nickName) {
        // Delegates to the full constructor, so email is the empty string, not null, and vipValid
        // starts false.
        this(uid, authCookie, nickName, "", false);
    }

    public /* synthetic */ PassportInfo(String uid, String authCookie, String nickName, String email, boolean vipValid, int defaultsMask) {
        // Bit 8 of defaultsMask makes email the empty string, and any other mask keeps the given email.
        // Bit 16 forces vipValid to false.
        this(uid, authCookie, nickName, (defaultsMask & 8) != 0 ? "" : email, (defaultsMask & 16) != 0 ? false : vipValid);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        // The same object returns true at once, and a non-PassportInfo, including null, returns
        // false. Otherwise every field must match, with Intrinsics.areEqual treating two null
        // strings as equal.
        if (this != obj) {
            if (!(obj instanceof PassportInfo)) {
                return false;
            }

            PassportInfo passportInfo = (PassportInfo) obj;

            if (!Intrinsics.areEqual(uid, passportInfo.uid) || !Intrinsics.areEqual(authCookie, passportInfo.authCookie) || !Intrinsics.areEqual(nickName, passportInfo.nickName) || !Intrinsics.areEqual(email, passportInfo.email) || vipValid != passportInfo.vipValid) {
                z = false;
            }

            return z;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash is added and then multiplied by 31, with null counting as 0, and
        // vipValid adds 1 or 0 last. With all strings null and vipValid true, the result is 1.
        int hashCode = (uid != null ? uid.hashCode() : 0) * 31;
        int hashCode2 = 31 * (hashCode + (authCookie != null ? authCookie.hashCode() : 0));
        int hashCode3 = 31 * (hashCode2 + (nickName != null ? nickName.hashCode() : 0));
        int hashCode4 = 31 * (hashCode3 + (email != null ? email.hashCode() : 0));
        // Because vipValid is mutable and feeds the hash, changing it while the object is a key in
        // a hash-based collection changes its hash.
        boolean z = vipValid;

        if (z) {
            z = true;
        }

        int i = z ? 1 : 0;
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PassportInfo(uid=");
        sb.append(uid);
        sb.append(", authcookie=");
        sb.append(authCookie);
        sb.append(", nickName=");
        sb.append(nickName);
        sb.append(", email=");
        sb.append(email);
        sb.append(", isVipValid=");
        sb.append(vipValid);
        sb.append(")");

        return sb.toString();
    }
}
