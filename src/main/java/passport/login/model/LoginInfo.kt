/*
 * Holds one saved login account: its profile, token, time fields and the two list flags the
 * account switcher uses. Equality covers every field, while hashing uses userId alone.
 */
package passport.login.model

import java.util.Objects

/**
 * Every field defaults to an empty string, zero or false, so LoginInfo() is a blank entry.
 */
class LoginInfo(
    @JvmField val userIconUrl: String = "",
    @JvmField val userNickname: String = "",
    @JvmField val userPhoneNum: String = "",
    @JvmField val userVipLevel: String = "",
    @JvmField val userId: String = "",
    @JvmField var userToken: String = "",
    @JvmField var addTime: Long = 0,
    @JvmField var expireTime: Long = 0,
    @JvmField var isUnderDelete: Boolean = false,
    @JvmField var isChecked: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // The exact class comparison means a subclass instance never equals a LoginInfo.
        if (other == null || other.javaClass != LoginInfo::class.java) {
            return false
        }
        val userInfo = other as LoginInfo
        if (userIconUrl != userInfo.userIconUrl) {
            return false
        }
        if (userNickname != userInfo.userNickname) {
            return false
        }
        if (userPhoneNum != userInfo.userPhoneNum) {
            return false
        }
        if (userVipLevel != userInfo.userVipLevel) {
            return false
        }
        if (userId != userInfo.userId) {
            return false
        }
        if (userToken != userInfo.userToken) {
            return false
        }
        if (addTime != userInfo.addTime) {
            return false
        }
        if (expireTime != userInfo.expireTime) {
            return false
        }
        if (isUnderDelete != userInfo.isUnderDelete) {
            return false
        }
        // Since isUnderDelete and isChecked take part, toggling either changes equality with
        // earlier copies of the same account.
        return isChecked == userInfo.isChecked
    }

    override fun hashCode(): Int {
        // Equal objects always share userId, so they hash alike. Entries for the same user that
        // differ in other fields share a bucket but stay distinct in a set.
        return Objects.hashCode(this.userId)
    }

    override fun toString(): String {
        return "PsdkLoginInfoBean(userIconUrl=$userIconUrl, userNickname=$userNickname, userPhoneNum=$userPhoneNum, userVipLevel=$userVipLevel," +
            " userId=$userId, userToken=$userToken, addTime=$addTime, expireTime=$expireTime, isUnderDelete=$isUnderDelete, isChecked=$isChecked)"
    }
}
