package lib.passport.ui;

/**
 * Choices the host app may make for the account pages routed by biz_sub_id: change the phone
 * through device management (121) and modify the password after a safety inspection (126).
 */
public interface PsdkCallback {

    boolean useMdeviceChangePhone();

    boolean useInspectModifyPwd();
}
