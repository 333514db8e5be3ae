package com.iqiyi.beat.main.model;

/**
 * The user's real-name check (user/v2/certification, user/certification): status 0 not checked,
 * 1 adult, 2 under eight, 3 minor; guardian 1 when a guardian has vouched; msg the server's note
 * for the minor states; realName masked.
 */
public class RealAuthenticationData {
    private Integer status;
    private Integer guardian;
    private String msg;
    private String realName;

    public Integer getStatus() {
        return status;
    }

    public Integer getGuardian() {
        return guardian;
    }

    public String getMsg() {
        return msg;
    }

    public String getRealName() {
        return realName;
    }
}
