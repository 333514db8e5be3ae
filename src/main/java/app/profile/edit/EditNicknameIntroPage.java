/*
 * Lets the logged-in user edit either the nickname (type 1) or the self-intro (any other type) on
 * one page. onViewCreated must run first: it reads the type and any prefilled text from the host's
 * pending Bundle, binds the matching input, counter and limit (30 or 280 GBK bytes), wires the
 * host's logo as back and right text as save, and loads the tips text from a cached setting or the
 * network. submitInput checks the byte length and hands the text to saveUserInfo, which posts it
 * with a retrying request. Back presses go through confirmExit, which compares the input with the
 * stored login value. The exitConfirmed flag lets a later back pass straight through.
 */
package app.profile.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;

import app.common.text.util.BundleFactory;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import passport.sdk.parser.ResponseParser;
import app.authcheck.PsdkHelper;
import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;
import passport.PassportAuth;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.passport.auth.StrategyCallback;
import app.account.phone.LoginNavigator;
import app.ui.page.PageFragment;
import psdk.view.PLL;

public class EditNicknameIntroPage extends PageFragment implements View.OnClickListener {

    public static final int INITIAL_STATE;
    /**
     * 1 selects nickname mode. It stays 0, and so intro mode, when the pending data is not a
     * Bundle; a Bundle without the key gives 1.
     */
    public int type;
    public EditText nicknameInput;
    public TextView tipsView;
    public PLL nickRecView;
    /**
     * Bound only in nickname mode, so it is null for the self-intro.
     */
    public RecyclerView nickRecyclerView;
    public TextView numberTips;
    /**
     * Bound only in nickname mode; onViewCreated null-checks it for that reason.
     */
    public ImageView clearButton;
    /**
     * Text to prefill: the value passed in the Bundle, else the stored nickname or intro from the
     * login response.
     */
    public String initialText;
    /**
     * Limit in GBK bytes, not characters: 30 for the nickname, 280 for the intro.
     */
    public int maxLength;
    public String pageTag;
    /**
     * "0" when the matching field is hidden, "1" otherwise; sent only with the page pingback.
     */
    public String permissionFlag;
    /**
     * Once true, confirmExit and onPageKey stop asking about unsaved changes.
     */
    public boolean exitConfirmed;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Sends the nickname recommendation request, authenticated by the cookie value, with retry;
     * NickRecommendCallback receives the result bound to this page.
     */
    public static void fetchNickRecommend(final EditNicknameIntroPage page, String encryptSign) {
        NickRecommendCallback callback = new NickRecommendCallback(page);
        HttpRequest request = PassportHelper.getService(IPassportExtraApi.class)
                .nickRec(PassportAuth.getCookieQencry(), encryptSign);
        request.listener = callback;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Trims one character at a time from the end until the GBK byte count fits. For example, with
     * a limit of 4, "abc" plus one Chinese character counts 5 bytes, so the last character is
     * dropped, leaving "abc" at 3 bytes. The counter always shows page.maxLength, not the passed
     * limit.
     */
    public static void limitInputLength(final EditNicknameIntroPage page, String text, int maxLength) {
        // drop trailing characters until the byte length fits the limit
        while (PsdkUtils.getGbkByteLength(text) > maxLength) {
            text = text.substring(0, text.length() - 1);
        }
        // The caret is read before setText replaces the content. It is then clamped, because
        // setSelection past the new, shorter length would throw.
        int selectionIndex = page.nicknameInput.getSelectionEnd();
        page.numberTips.setText(PsdkUtils.getGbkByteLength(text) + "/" + page.maxLength);
        page.nicknameInput.setText(text);
        page.nicknameInput.setSelection(Math.min(selectionIndex, text.length()));
    }

    /**
     * The keyboard is hidden before the isAdded check, and getString and the host dialog need an
     * attached fragment.
     */
    public final void confirmExit() {
        PassportHelper.hideKeyboard(host);
        if (!isAdded()) {
            return;
        }
        UserInfo login = PassportHelper.getUserInfo();
        UserInfo.LoginResponse loginResponse = login.getLoginResponse();
        // The saved value to compare against: the nickname in type 1, the intro otherwise.
        String oldInfoString = type == 1 ? loginResponse.uname : loginResponse.self_intro;
        String cutInfoString = nicknameInput.getText().toString();
        // Leaving without a prompt is allowed for an empty input, an earlier confirmation, or text
        // equal to the saved value.
        boolean canBack = TextUtils.isEmpty(cutInfoString) || exitConfirmed || cutInfoString.equals(oldInfoString);
        if (canBack) {
            // Set before dispatching back so later back key events skip the check in onPageKey.
            exitConfirmed = true;
            host.dispatchBack();
        } else {
            // The text differs from the saved value, so the user is asked; each dialog button has
            // its own listener bound to this page.
            LoginNavigator.showConfirmDialog(host, null, getString(R.string.psdk_phone_my_account_is_save),
                    getString(R.string.psdk_phone_my_account_not_save)
                    , new SubmitClickListener(this), getString(R.string.psdk_phone_my_account_save)
                    , new ConfirmClickListener(this));
        }
    }

    /**
     * The cached or fetched value is a JSON array: element 0 holds the nickname tip and element 1
     * the intro tip, under "msg". An empty tip leaves the current text. Malformed JSON is only
     * logged.
     */
    public final void showTipsFromJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            String tips = PsdkHelper.optString(
                    PsdkHelper.optJsonObject(jsonArray, type == 1 ? 0 : 1), "msg");
            if (!StringUtils.isEmpty(tips)) {
                tipsView.setText(tips);
            }
        } catch (JSONException e) {
            PassportHelper.logPassport("PhoneEditRealInfoPage-->", e.getMessage());
        }
    }

    /**
     * A nickname must be 4 to 30 GBK bytes, so "ab" (2 bytes) gets a toast and is not sent. An
     * intro may be empty but not over 280 bytes. The unused field is sent as an empty string.
     */
    public static void submitInput(EditNicknameIntroPage page) {
        String cutInfoString = page.nicknameInput.getText().toString();
        int byteLength = PsdkUtils.getGbkByteLength(cutInfoString);
        if (page.type == 1) {
            if (byteLength > 30 || byteLength < 4) {
                PassportUtils.showToastResId(page.host.getApplicationContext(),
                        R.string.psdk_half_info_nickname_must_be_legal);
                return;
            }
            page.saveUserInfo(cutInfoString, "");
        } else {
            if (byteLength > 280) {
                PassportUtils.showToastResId(page.host.getApplicationContext(), R.string.psdk_intro_max);
                return;
            }
            page.saveUserInfo("", cutInfoString);
        }
    }

    /**
     * Returns without feedback when there is no login response. Otherwise it shows a loading
     * indicator and posts the nickname and intro with the four middle fields empty.
     * SaveInfoCallback2 receives the nickname text along with the response.
     */
    public final void saveUserInfo(String text, String introInfo) {
        UserInfo login = PassportHelper.getUserInfo();
        if (login.getLoginResponse() == null) {
            return;
        }
        host.showLoading(getString(R.string.psdk_tips_saving), false);
        SaveInfoCallback2 responseListener = new SaveInfoCallback2(this, text);
        HttpRequest request = PassportHelper.getService(IPassportExtraApi.class)
                .updateInfo(PassportAuth.getCookieQencry(), text, "", "", "", "", introInfo);
        request.parser = new ResponseParser();
        request.listener = responseListener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_fragment_edit_nickname_selfinfo;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View nickName = view.findViewById(R.id.rl_nickname);
        View selfIntro = view.findViewById(R.id.rl_self_intro);
        // The host passes arguments through pendingData rather than fragment arguments.
        Object paramObject = host.pendingData;
        if (paramObject instanceof Bundle) {
            Bundle args = (Bundle) paramObject;
            type = args.getInt("KEY_EDIT_REAL_INFO_TYPE", 1);
            initialText = args.getString("KEY_EDIT_INFO_IMPORT_NAME");
        }
        tipsView = (TextView) view.findViewById(R.id.psdk_tv_tips);
        nickRecView = (PLL) view.findViewById(R.id.psdk_ll_nick_rec);

        UserInfo login = PassportHelper.getUserInfo();
        if (type == 1) {
            permissionFlag = PsdkHelper.isNickHidden() ? "0" : "1";
            numberTips = (TextView) view.findViewById(R.id.psdk_tv_nickname_num_tips);
            clearButton = (ImageView) view.findViewById(R.id.psdk_iv_nickname_clear);
            nicknameInput = (EditText) view.findViewById(R.id.psdk_et_nickname);
            nickRecyclerView = (RecyclerView) view.findViewById(R.id.psdk_nick_rec);
            nicknameInput.setHint(R.string.psdk_editinfo_good_name_hint);
            maxLength = 30;
            clearButton.setOnClickListener(this);
            nickName.setVisibility(View.VISIBLE);
            selfIntro.setVisibility(View.GONE);
            // The stored nickname is prefilled only when it is not hidden and nothing was passed
            // in.
            if (!PsdkHelper.isNickHidden() && StringUtils.isEmpty(initialText)) {
                initialText = login.getLoginResponse().uname;
            }
            pageTag = "nkname_edit";
        } else {
            permissionFlag = PsdkHelper.isSelfIntroHidden() ? "0" : "1";
            numberTips = (TextView) view.findViewById(R.id.psdk_tv_self_intro_num_tips);
            nicknameInput = (EditText) view.findViewById(R.id.psdk_et_self_intro);
            nicknameInput.setHint(R.string.psdk_editinfo_intro_hint);
            maxLength = 280;
            nickName.setVisibility(View.GONE);
            selfIntro.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(initialText)) {
                initialText = login.getLoginResponse().self_intro;
            }
            pageTag = "sign_edit";
        }

        PassportStatistics.buildAltAct("http://pingback.example/v5/alt/act?", pageTag, null, "", permissionFlag, false);

        // Assumes the host is a PhoneAccountActivity; any other host makes this cast throw.
        PhoneAccountActivity hostActivity = (PhoneAccountActivity) host;
        ImageView logo = hostActivity.getLogoView();
        logo.setVisibility(View.VISIBLE);
        logo.setOnClickListener(new BackClickListener2(this));
        TextView rightText = hostActivity.rightText;
        rightText.setVisibility(View.VISIBLE);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The save button starts disabled; only the listener below submits.
        rightText.setEnabled(false);
        rightText.setText(R.string.psdk_phone_my_account_save);
        rightText.setOnClickListener(new SaveClickListener2(this));

        // Tips JSON cached in shared preferences under KEY_EDITINFO_DES; an empty value triggers a
        // network fetch instead.
        String editDescribe = PassportHelper.getStringSetting(
                "KEY_EDITINFO_DES", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (StringUtils.isEmpty(editDescribe)) {
            // no cached description, fetch it from the server
            TipsCallback listener = new TipsCallback(this);
            HttpRequest request = new HttpRequest<>();
            request.method = 0;
            request.url = "https://config.example/kestrel/fetch?key=passport-{msg-[all]}";
            // TipsCallback is reached through StrategyCallback, which wraps it as the request
            // listener.
            StrategyCallback strategy = new StrategyCallback(listener);
            request.listener = strategy;
            PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
        } else {
            showTipsFromJson(editDescribe);
        }

        // The watcher is attached before the prefill below, so the prefilled text passes through
        // it too.
        nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));

        if (!TextUtils.isEmpty(initialText)) {
            nicknameInput.setText(initialText);
            // Places the caret at the end of the prefilled text.
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
        } else {
            // No text was set, so no change event fires; the counter is written directly as "0/30"
            // or "0/280". The clear button is hidden only in nickname mode, where it exists.
            numberTips.setText(BundleFactory.newBuilder("0/").append(maxLength).toString());
            if (clearButton != null) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
        nicknameInput.requestFocus();
        PassportHelper.showKeyboard(nicknameInput, host);
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Returns false to let the host handle other keys, or a back press after confirmation.
        // Otherwise it consumes the back key and runs the unsaved-changes check.
        if (exitConfirmed || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            confirmExit();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.psdk_iv_nickname_clear) {
            // Clearing with null empties the field.
            nicknameInput.setText(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
