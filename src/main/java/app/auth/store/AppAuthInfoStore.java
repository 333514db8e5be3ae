package app.auth.store;

import com.iqiyi.passportsdk.auth.PsdkAppAuthInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用授权信息存储
 */
public class AppAuthInfoStore {
    /** 授权信息列表 */
    public static final List<PsdkAppAuthInfo> authInfoList = new ArrayList<>();
}
