package app.passport.switchlogin.presenter;

import androidx.annotation.NonNull;

import passport.login.model.LoginInfo;

import java.util.List;

/**
 * 定义切换账号列表面板的接口
 */
public interface SwitchAccountView {
    /**
     * 保存切换列表
     * @param dataList List<LoginInfo>
     */
    void saveAccountList(List<LoginInfo> dataList);

    /**
     * 删除一个账号并将该账号的切换密钥传递至服务器
     * @param optKey 账号的切换密钥
     */
    void deleteAccount(@NonNull String optKey);

    /**
     * 切换一个账号
     * @param optKey 账号的切换密钥
     */
    void switchAccount(@NonNull String optKey);

    /**
     * 设置加载态
     * @param isLoading 是否加载中
     */
    void setLoading(boolean isLoading);

    /**
     * Clears the account list shown in the panel.
     */
    void clearList();

    /**
     * 更新进度
     */
    void updateProgress(int total, int current);
}
