/*
 * Enumerates the account screens: login, verification, social, registration, account info,
 * password recovery, password setup, trust device and several single pages. The group comments
 * mark the sections.
 */
package app.lite.ui;

/**
 * Constant order matters: PrefetchPhoneCallback passes REGISTER.ordinal() to showFragment as a
 * page number. Inserting or moving any constant before REGISTER changes that number.
 */
public enum PageType {
    /**
     * 登录页
     */
    LOGIN_PHONE,
    LOGIN_SMS,
    LOGIN_MAIL,
    LOGIN_REPWD,
    LOGIN_RESMS,
    LOGIN_RESNS,
    LOGIN_QR_CODE,
    LOGIN_MOBILE,
    VERIFY_QR_CODE,

    /**
     * verify page
     */
    VERIFY_SMS_CODE,
    VERIFY_SMS_CODE2,
    VERIFY_UP_SMS,
    VERIFY_DEVICE,
    VERIFY_DEVICE_H5,

    /**
     * sns page
     */
    UNDERLOGIN,
    SNSBIND,
    SNSLOGIN,
    SNSBINDLIST,

    /**
     * regiester page
     */
    REGISTER,
    BIND_PHONE_NUMBER,
    PRIMARYDEVICE,

    /**
     * account info
     */
    PHONENUMBER,
    EDIT_PERSONAL_INFO,
    SETTING_PWD,
    BAIDU_LOGIN,
    BIND_PHONE_H5,
    CHANGE_PHONE,
    ACCOUNT_PROTECT,
    ONLINE_DEVICE,
    ONLINE_DETAIL,

    /**
     * 找回密码Page
     */
    MODIFY_PWD_ENTRANCE,
    MODIFY_PWD_PHONE,
    MODIFY_PWD_EMAIL,
    MODIFY_PWD_SENT,
    VERIFY_EMAIL_CODE,
    MODIFY_PWD_APPLY,

    /**
     * 设置密码流程 Page
     */
    VERIFICATION_PHONE_ENTRANCE,
    VERIFICATION_PHONE_SETPWD,

    /**
     * trust device
     */
    TRUST_DEVICE,

    VERIFY_PHONE_NUM,
    INSPECT_SAFE_PAGE,
    EDIT_NICKNAME_INFO_PAGE,
    EDIT_SELFINTRO_PAGE,
    YOUTH_APPEAL_PAGE,
    YOUTH_VERIFY_PAGE,
    SECURITY_CENTER,
    LOGIN_SECOND_VERIFY,
}
