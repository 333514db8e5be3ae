package psdk.youthappeal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.util5.StringUtils;
import passport.sdk.core.http.request.PassportApi;
import framework.core.ui.widget.ToastUtils;
import app.ui.page.PageFragment;
import ui.keyboard.KeyboardUtils;
import app.device.util.DeviceUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a real name and an identity number, checks them locally, then submits both with the
 * process id taken from the pending page data.
 */
public class RealNameFragment extends PageFragment implements View.OnClickListener {
    public static final int DEFAULT_CODE = 0;
    public String processId;
    public ImageView realNameClearButton;
    public EditText realNameInput;
    public ImageView identityClearButton;
    public EditText idNumberInput;
    public TextView nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_layout_youth_indetity_info;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.psdk_iv_real_name_clear) {
            this.realNameInput.setText(null);
        } else if (id == R.id.psdk_identity_clear) {
            this.idNumberInput.setText(null);
        } else if (id == R.id.psdk_tv_next) {
            String realName = this.realNameInput.getText().toString();
            try {
                // The name is measured in GBK bytes, so a single Chinese character (two bytes) or
                // two Latin letters are rejected; at least three bytes are needed.
                if (realName.getBytes("GBK").length <= 2) {
                    ToastUtils.showToastResId(this.host.getApplicationContext(), R.string.psdk_please_enter_corrent_name);
                    return;
                }
                String idNumber = this.idNumberInput.getText().toString();
                boolean valid = false;
                // Accepts the 15-digit and the 18-digit identity number formats
                if (!StringUtils.isEmpty(idNumber)) {
                    if (idNumber.length() == 15) {
                        // Fifteen digits: first digit 1-9, seven more digits, a month 00-12, a day
                        // 00-31, then three digits; the day class also admits a literal '|'.
                        valid = DeviceUtils.matchesPattern("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", idNumber);
                    } else if (idNumber.length() == 18) {
                        // Eighteen digits: six-digit prefix, a four-digit year starting 1-9,
                        // month, day, three digits and a final digit or X/x; the check digit is
                        // not verified.
                        valid = DeviceUtils.matchesPattern("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$", idNumber);
                    }
                }
                if (!valid) {
                    ToastUtils.showToastResId(this.host.getApplicationContext(), R.string.psdk_please_enter_corrent_tail_identity);
                    return;
                }
                // The keyboard is hidden and the loading state shown before the request, and the
                // callback dismisses loading on every path.
                KeyboardUtils.hideKeyboard(this.realNameInput);
                this.host.showLoading((String) null, true);
                PassportApi.verifyRealName2(this.processId, realName, idNumber, new RealNameCallback2(this));
            } catch (UnsupportedEncodingException e) {
                // GBK is a standard charset on Android, so this catch only reports and leaves the
                // page unchanged.
                ExceptionUtils.reportException(e);
            }
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // processId stays null when the pending data is not a Bundle or its JSON fails to parse,
        // and is then sent as null.
        Object data = this.host.pendingData;
        if (data instanceof Bundle) {
            String string = ((Bundle) data).getString("youth_json_data");
            try {
                this.processId = PassportApi.optJsonString(new JSONObject(string), "process_id");
            } catch (JSONException e) {
                ExceptionUtils.reportException(e);
            }
        }
        this.realNameClearButton = (ImageView) view.findViewById(R.id.psdk_iv_real_name_clear);
        this.realNameClearButton.setOnClickListener(this);
        this.realNameInput = (EditText) view.findViewById(R.id.psdk_et_realname);
        this.identityClearButton = (ImageView) view.findViewById(R.id.psdk_identity_clear);
        this.identityClearButton.setOnClickListener(this);
        this.nextButton = (TextView) view.findViewById(R.id.psdk_tv_next);
        this.nextButton.setOnClickListener(this);
        this.idNumberInput = (EditText) view.findViewById(R.id.psdk_et_phone_num);
        this.realNameInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // The clear button tracks content while typing, and the next button is
                // re-evaluated after each change to either field.
                RealNameFragment.setRealNameClearVisible(RealNameFragment.this, editable.length() > 0);
                RealNameFragment.updateNextButtonState(RealNameFragment.this);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // The clear button shows only while the field has focus and is non-empty, and hides on
        // focus loss.
        this.realNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                boolean visible = false;
                if (hasFocus) {
                    if (!StringUtils.isEmpty(RealNameFragment.this.realNameInput.getText().toString())) {
                        visible = true;
                    }
                    RealNameFragment.setRealNameClearVisible(RealNameFragment.this, visible);
                    return;
                }
                RealNameFragment.setRealNameClearVisible(RealNameFragment.this, false);
            }
        });
        this.idNumberInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                RealNameFragment.setIdentityClearVisible(RealNameFragment.this, editable.length() > 0);
                RealNameFragment.updateNextButtonState(RealNameFragment.this);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        this.idNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                boolean visible = false;
                if (hasFocus) {
                    if (!StringUtils.isEmpty(RealNameFragment.this.idNumberInput.getText().toString())) {
                        visible = true;
                    }
                    RealNameFragment.setIdentityClearVisible(RealNameFragment.this, visible);
                    return;
                }
                RealNameFragment.setIdentityClearVisible(RealNameFragment.this, false);
            }
        });
    }

    public static void setRealNameClearVisible(RealNameFragment realNameFragment, boolean visible) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps the button's space so the
        // layout does not shift.
        realNameFragment.realNameClearButton.setVisibility(visible ? 0 : 4);
    }

    public static void setIdentityClearVisible(RealNameFragment realNameFragment, boolean visible) {
        realNameFragment.identityClearButton.setVisibility(visible ? 0 : 4);
    }

    /**
     * The next button is enabled as soon as both fields are non-empty; format checks run only on
     * click.
     */
    public static void updateNextButtonState(RealNameFragment realNameFragment) {
        String realName = realNameFragment.realNameInput.getText().toString();
        String idNumber = realNameFragment.idNumberInput.getText().toString();
        TextView textView = realNameFragment.nextButton;
        boolean enabled = false;
        if (!StringUtils.isEmpty(realName) && !StringUtils.isEmpty(idNumber)) {
            enabled = true;
        }
        textView.setEnabled(enabled);
    }
}
