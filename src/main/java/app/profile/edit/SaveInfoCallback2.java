/*
 * Handles the server reply to saving a nickname or self-intro from EditNicknameIntroPage. A
 * parsable reply with code "A00000" writes the input text into a copy of the cached user info,
 * sets exitConfirmed and dispatches back. Other codes toast the server's msg, and some of them
 * also set exitConfirmed or fetch fresh nickname recommendations. A network failure shows a retry
 * message and refetches recommendations with the stored sourceTag.
 */
package app.profile.edit;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PsdkHelper;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.pingback.PassportStatistics;

public class SaveInfoCallback2 implements ResponseListener<String> {
    public final EditNicknameIntroPage page;
    public final String sourceTag;

    public SaveInfoCallback2(EditNicknameIntroPage page, String sourceTag) {
        this.page = page;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onSuccess(String data) {
        // Loading is dismissed before the isAdded check, so the dialog is closed even when the
        // page is gone.
        page.host.dismissLoading();
        if (!page.isAdded()) return;
        JSONObject response = null;
        try {
            response = new JSONObject(data);
        } catch (JSONException e) {
            PassportHelper.logPassport("PhoneEditRealInfoPage-->", e.getMessage());
            PassportUtils.showToastResId(page.host.getApplicationContext(), R.string.psdk_half_info_save_failed);
            return;
        }
        String code = PsdkHelper.optJsonString(response, "code");
        String msg = PsdkHelper.optJsonString(response, "msg");
        if ("A00000".equals(code)) {
            PassportUtils.showToastResId(page.host.getApplicationContext(), R.string.psdk_half_info_save_success);
            UserInfo userInfo = PassportHelper.copyUserInfo();
            // The saved value is read from the input field when the reply arrives, not taken from
            // the request.
            String content = page.nicknameInput.getText().toString();
            if (page.type == 1) {
                userInfo.getLoginResponse().uname = content;
                PsdkHelper.setNickHidden(false);
                PassportStatistics.sendAltPingback("save_nkname_suc", "", page.pageTag, page.permissionFlag);
            } else {
                userInfo.getLoginResponse().self_intro = content;
                // For any type other than 1, the text is the self-intro, and a per-user
                // "SELF_INTRO" setting is set to true.
                PassportHelper.putBooleanSetting("SELF_INTRO", true, PsdkHelper.getUserSpName());
                PassportStatistics.sendAltPingback("save_sign_suc", "", page.pageTag, page.permissionFlag);
            }
            PassportHelper.refreshUserInfo(userInfo);
            // exitConfirmed is set before dispatchBack, in the same order that SubmitClickListener
            // uses.
            page.exitConfirmed = true;
            page.exitConfirmed = true;
            page.host.dispatchBack();
        } else {
            // P00181 only sets exitConfirmed and does not leave, while P00600 fetches new
            // recommendations. Every non-success code also toasts the server's msg.
            if ("P00181".equals(code)) {
                page.exitConfirmed = true;
            }
            if ("P00600".equals(code)) {
                EditNicknameIntroPage.fetchNickRecommend(page, sourceTag);
            }
            PassportUtils.showToastText(page.host.getApplicationContext(), msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (!page.isAdded()) return;
        page.host.updateLoadingCallback(false, page.getString(R.string.psdk_tips_network_fail_and_try), null);
        EditNicknameIntroPage.fetchNickRecommend(page, sourceTag);
    }
}
