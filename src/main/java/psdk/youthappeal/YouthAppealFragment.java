/*
 * Drives the youth-mode appeal page, which offers one of two forms chosen by pageType from the
 * host's pending Bundle. Types 0 and 1 ask for a phone number plus an uploaded identity picture.
 * Type 2 asks for the tail of an ID number, and any other type backs out. The page JSON supplies
 * the real name and the process id that both forms use. setAvatarUrl records the chosen picture in
 * hasPic and picPath, and updateSubmitState and the click handler both rely on those two fields.
 * The phone form's request reports to RealNameCallback and the tail form's request to
 * AppealSubmitCallback. Both forms read the auth cookie first and fail locally if there is none.
 */
package psdk.youthappeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.passport.json.JsonUtils;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.profile.edit.AvatarEditor;
import app.profile.edit.ProfileEditView;
import app.ui.page.PageFragment;
import app.passport.http.api.PassportApiProvider;
import app.youth.callback.YouthMessageCallback;
import app.youth.callback.YouthStringCallback;
import org.json.JSONException;
import org.json.JSONObject;
import app.util5.StringUtils;
import psdk.view.PDV;
import psdk.view.PLL;
import ui.keyboard.KeyboardUtils;

public class YouthAppealFragment extends PageFragment implements View.OnClickListener, ProfileEditView {
    public static final int DEFAULT_PAGE_TYPE = 0;
    /**
     * Required length of the ID tail, read from the page JSON only for type 2. It stays 0 for the
     * other types.
     */
    public int idSuffixLen;
    public PLL identityLayout;
    public PLL identityTailLayout;
    public PDV identityPic;
    public PLL fullPicLayout;
    public PDV fullPic;
    /**
     * True while the enlarged picture overlay is open. The back key closes the overlay before
     * anything else.
     */
    public boolean fullPicShown = false;
    /**
     * Defaults to 0 when the pending Bundle has no entry, because Bundle.getInt returns 0 for a
     * missing key.
     */
    public int pageType;
    /**
     * Null when pending data is missing, empty or fails to parse. In that case the form appears
     * without a name and submits without a process id.
     */
    public JSONObject pageData;
    public TextView realNameText;
    public TextView tailRealNameText;
    public TextView tailTipsText;
    public TextView tailTopTipsText;
    public EditText phoneInput;
    public EditText tailIdentityInput;
    public ImageView phoneClearIcon;
    public ImageView tailClearIcon;
    public TextView uploadButton;
    public TextView submitButton;
    public TextView tailSubmitButton;
    public AvatarEditor uploadHelper;
    /**
     * Set only in setAvatarUrl. It gates the submit checks and opening the full picture.
     */
    public boolean hasPic = false;
    public String picPath;
    public String realName;
    /**
     * Sent with both requests so that they belong to the same appeal process.
     */
    public String processId;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_layout_youth_appeal;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Object obj = host.pendingData;
        // instanceof also rejects null, so with no pending data pageType stays 0 and pageData
        // stays null.
        if ((obj instanceof Bundle)) {
            Bundle bundle = (Bundle) obj;
            pageType = bundle.getInt("youth_page_type");
            String jsonData = bundle.getString("youth_json_data");
            if (!StringUtils.isEmpty(jsonData)) {
                try {
                    pageData = new JSONObject(jsonData);
                } catch (JSONException e) {
                    PassportUtils.reportException(e);
                }
            }
        }
        // All three sections start hidden, and the pageType branch below reveals the right one.
        identityLayout = rootView.findViewById(R.id.psdk_ll_identity_layout);
        identityLayout.setVisibility(View.GONE);
        identityTailLayout = rootView.findViewById(R.id.psdk_ll_identity_tail_layout);
        identityTailLayout.setVisibility(View.GONE);
        fullPicLayout = rootView.findViewById(R.id.psdk_ll_full_pic);
        fullPicLayout.setVisibility(View.GONE);

        realNameText = rootView.findViewById(R.id.psdk_tv_realname);
        phoneInput = rootView.findViewById(R.id.psdk_et_phone_num);
        phoneClearIcon = rootView.findViewById(R.id.psdk_phone_clear);
        phoneClearIcon.setOnClickListener(this);
        uploadButton = rootView.findViewById(R.id.psdk_click_upload_tv);
        uploadButton.setOnClickListener(this);
        identityPic = rootView.findViewById(R.id.psdk_iv_identity_pic);
        identityPic.setOnClickListener(this);
        fullPic = rootView.findViewById(R.id.psdk_iv_full_pic);
        fullPic.setOnClickListener(this);
        // The editor is given this fragment twice, and identityPic becomes its image view; youth
        // mode is switched on.
        uploadHelper = new AvatarEditor(host, this, this, rootView, null);
        uploadHelper.avatarView = identityPic;
        uploadHelper.setYouthMode(true);
        submitButton = rootView.findViewById(R.id.psdk_tv_submit_check);
        submitButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        tailRealNameText = rootView.findViewById(R.id.psdk_tv_tail_real_name);
        tailIdentityInput = rootView.findViewById(R.id.psdk_et_tail_identity_card);
        tailClearIcon = rootView.findViewById(R.id.psdk_tail_identity_clear);
        tailClearIcon.setOnClickListener(this);
        tailTipsText = rootView.findViewById(R.id.psdk_tv_tail_identity_tips);
        tailTopTipsText = rootView.findViewById(R.id.psdk_tv_tail_top_tips);
        tailSubmitButton = rootView.findViewById(R.id.psdk_tv_tail_submit);
        tailSubmitButton.setOnClickListener(this);
        tailIdentityInput.addTextChangedListener(new TailTextWatcher(this));
        tailIdentityInput.setOnFocusChangeListener(new TailFocusListener(this));
        // Each valid type reads real_name and process_id only when pageData exists. Without
        // pageData the section still becomes visible.
        JSONObject jSONObject = this.pageData;
        int i = pageType;
        if (i == 0) {
            if (jSONObject != null) {
                realName = JsonUtils.optJsonString(jSONObject, "real_name");
                processId = JsonUtils.optJsonString(jSONObject, "process_id");
                fillRealName();
            }
            identityTailLayout.setVisibility(View.GONE);
            identityLayout.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            if (jSONObject != null) {
                realName = JsonUtils.optJsonString(jSONObject, "real_name");
                processId = JsonUtils.optJsonString(jSONObject, "process_id");
                fillRealName();
                // Type 1 relabels the button as upload again, but hasPic stays false until a
                // picture is actually chosen.
                uploadButton.setText(R.string.psdk_upload_again);
            }
            identityTailLayout.setVisibility(View.GONE);
            identityLayout.setVisibility(View.VISIBLE);
        } else if (i != 2) {
            PassportHelper.logPassport("PsdkYouthAppealPage--->", "none of useful pageType");
            host.dispatchBack();
        } else {
            if (jSONObject != null) {
                realName = JsonUtils.optJsonString(jSONObject, "real_name");
                processId = JsonUtils.optJsonString(jSONObject, "process_id");
                String msg = JsonUtils.optJsonString(jSONObject, "msg");
                // The tail length drives both the tip text and the length check done in onClick.
                idSuffixLen = JsonUtils.optJsonInt(jSONObject, "id_no_suffix_len");
                tailTipsText.setText(getString(R.string.psdk_youth_identity_card_id_tail8, idSuffixLen));
                // An empty server message keeps the default top tip from the layout.
                if (!StringUtils.isEmpty(msg)) {
                    tailTopTipsText.setText(msg);
                }
                fillRealName();
            }
            identityTailLayout.setVisibility(View.VISIBLE);
            identityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the editor's temporary picture file when the view is torn down.
        uploadHelper.clearTempFile();
    }

    /**
     * Writes the name into both sections so that either form shows it. An empty name leaves the
     * layout text as it is.
     */
    public final void fillRealName() {
        if (!StringUtils.isEmpty(realName)) {
            realNameText.setText(realName);
            tailRealNameText.setText(realName);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {
        host.dismissLoading();
    }

    @Override
    public void showContent() {
        host.showLoading(null, false);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty url is ignored and any earlier picture is kept. Otherwise the url becomes picPath,
     * which is used for the upload and the full view, and the submit state is checked again.
     */
    @Override
    public void setAvatarUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            picPath = url;
            hasPic = true;
            identityPic.setImageURI(url);
            updateSubmitState();
            uploadButton.setText(R.string.psdk_upload_again);
        }
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Back closes the picture overlay first and reports the key as handled.
        if (fullPicShown && keyCode == KeyEvent.KEYCODE_BACK) {
            fullPicShown = false;
            fullPicLayout.setVisibility(View.GONE);
            return true;
        } else if (keyCode != 4) {
            return false;
        } else {
            return uploadHelper.onBackPressed();
        }
    }

    public static void setPhoneClearVisible(YouthAppealFragment page, boolean visible) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. INVISIBLE keeps the icon's space, so the
        // field does not shift when the icon hides.
        page.phoneClearIcon.setVisibility(visible ? 0 : 4);
    }

    public static void setTailClearVisible(YouthAppealFragment page, boolean visible) {
        page.tailClearIcon.setVisibility(visible ? 0 : 4);
    }

    /**
     * Submit is enabled only with a picture and a non-blank phone; the phone format is checked
     * later, on click. For example, a chosen picture with the phone "   " leaves submit disabled.
     */
    public final void updateSubmitState() {
        if (!hasPic) {
            submitButton.setEnabled(false);
            return;
        }
        String phone = phoneInput.getText().toString();
        submitButton.setEnabled(!StringUtils.isBlank(phone));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        EditText editText;
        // Both clear icons fall through to the setText(null) at the end. Every other branch
        // returns before reaching it.
        if (id == R.id.psdk_phone_clear) {
            editText = phoneInput;
        } else if (id == R.id.psdk_click_upload_tv) {
            uploadHelper.showPopupMenu();
            return;
        } else if (id == R.id.psdk_tv_submit_check) {
            String phone = phoneInput.getText().toString();
            // The phone is checked for area code 86 before the picture, so a bad phone is reported
            // first even when no picture has been chosen.
            if (!StringUtils.isValidPhone("86", phone)) {
                PassportUtils.showToastResId(host.getApplicationContext(), 
                    R.string.psdk_please_enter_corrent_phone_num);
            } else if (!hasPic) {
                PassportUtils.showToastResId(host.getApplicationContext(), 
                    R.string.psdk_please_upload_pic);
            } else {
                // Loading is shown before the cookie check. The no-cookie path therefore goes
                // through callback.onResult, which dismisses the loading and shows the
                // network-error toast.
                KeyboardUtils.hideKeyboard(phoneInput);
                host.showLoading(null, true);
                String process = processId;
                String pic = picPath;
                RealNameCallback callback = new RealNameCallback(this);
                String token = PassportHelper.getAuthCookie();
                if (StringUtils.isEmpty(token)) {
                    callback.onResult(null);
                    PassportHelper
                        .logPassport("PsdkYouthApi----->", "authcookie or secret is null ,so return");
                    return;
                }
                // The current time in milliseconds is sent along with the request.
                long cur = System.currentTimeMillis();
                HttpRequest request = PassportApiProvider.getYouthApi()
                    .checkRealName(token, process, phone, "86", pic, cur);
                // RealNameCallback is wrapped by YouthMessageCallback, and its branches dismiss
                // the loading shown above.
                request.listener = new YouthMessageCallback(callback);
                PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
            }
            return;
        } else if (id == R.id.psdk_tail_identity_clear) {
            editText = tailIdentityInput;
        } else if (id == R.id.psdk_tv_tail_submit) {
            String number = tailIdentityInput.getText().toString();
            boolean formatError;
            // The tail must be exactly idSuffixLen characters, with all but the last being
            // digits. For example, with length 8, characters 0 to 6 must be digits.
            if (StringUtils.isEmpty(number)) {
                formatError = true;
            } else if (number.length() != idSuffixLen) {
                formatError = true;
            } else if (!StringUtils.isDigits(number.substring(0, idSuffixLen - 1))) {
                formatError = true;
            } else {
                // This takes the last character alone, which must be a digit or x in
                // either case.
                String tail = number.substring(idSuffixLen - 1);
                // With idSuffixLen 8, "1234567X" is accepted here and "1234567A" is rejected.
                formatError = !StringUtils.isDigits(tail) && !"x".equalsIgnoreCase(tail);
            }
            if (formatError) {
                PassportUtils.showToastResId(host.getApplicationContext(),
                    R.string.psdk_please_enter_corrent_tail_identity);
            } else {
                KeyboardUtils.hideKeyboard(tailIdentityInput);
                // As in the phone path, a missing cookie reaches onResult, which dismisses this
                // loading and shows the network-error toast.
                host.showLoading(null, true);
                String process = processId;
                AppealSubmitCallback callback = new AppealSubmitCallback(this);
                String token = PassportHelper.getAuthCookie();
                if (StringUtils.isEmpty(token)) {
                    callback.onResult(null);
                    PassportHelper
                        .logPassport("PsdkYouthApi----->", "authcookie or secret is null ,so return");
                    return;
                }
                long cur = System.currentTimeMillis();
                HttpRequest request = PassportApiProvider.getYouthApi()
                    .verifyIdentityTailNum(token, process, number, cur);
                // AppealSubmitCallback is wrapped by YouthStringCallback. Its onSuccess casts the
                // result to a String token.
                request.listener = new YouthStringCallback(callback);
                PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
            }
            return;
        } else if (id == R.id.psdk_iv_identity_pic) {
            // Tapping the thumbnail before any picture has been chosen does nothing.
            if (!hasPic) {
                return;
            }
            fullPicShown = true;
            fullPicLayout.setVisibility(View.VISIBLE);
            // The overlay shows the same picPath as the thumbnail. Tapping the overlay or pressing
            // back hides it again.
            fullPic.setImageURI(picPath);
            return;
        } else if (id == R.id.psdk_iv_full_pic) {
            fullPicShown = false;
            fullPicLayout.setVisibility(View.GONE);
            return;
        } else {
            // Clicks from any other view id are ignored.
            return;
        }
        editText.setText(null);
    }
}
