/*
 * Supplies authentication data: an auth cookie string and a user id.
 */
package app.muses.info;

/**
 * 认证数据来源
 */
public interface AuthSource {

    String getAuthCookie();

    /**
     * 用户id
     */
    String getUserId();
}
