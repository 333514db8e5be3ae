/*
 * Drives the nickname field. setupInput attaches a watcher that, on each change, reports the text
 * to the presenter, hides the error line, and updates a clear button and a length counter. The
 * view fields are public and must be assigned before setupInput, since the watcher reads them on
 * every keystroke. The counter shows the value from PsdkUtils.getGbkByteLength rather than the
 * character count, and it turns red with a toast once that value exceeds 30.
 */
package app.passport.profile;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PsdkUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.PassportUtils;
import app.profile.edit.ProfileEditView;
import app.util5.StringUtils;

public class NicknameEditor {
    public EditText nicknameInput;
    public ImageView clearButton;
    public TextView countView, errorView;
    public boolean inputEnabled;
    public BaseAccountActivity activity;
    public ProfileEditView presenter;

    public NicknameEditor(BaseAccountActivity activity, ProfileEditView presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setupInput() {
        nicknameInput.addTextChangedListener(new NicknameWatcher());
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Puts the cursor after any text already in the field.
        nicknameInput.setSelection(nicknameInput.getText().length());
    }

    public class NicknameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String nickName = String.valueOf(s);
            // The presenter hears about every change before the visibility updates below run.
            presenter.showError(nickName);
            errorView.setVisibility(View.INVISIBLE);
            // Empty text hides both the clear button and the counter.
            if (TextUtils.isEmpty(s)) {
                clearButton.setVisibility(View.INVISIBLE);
                countView.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                // At 31 the counter turns red, and the toast repeats on every further edit that
                // stays above 30; exactly 30 still counts as within the limit.
                if (PsdkUtils.getGbkByteLength(nickName) > 30) {
                    countView.setTextColor(StringUtils.parseColor("#d0021b"));
                    PassportUtils.showToastResId(activity, R.string.psdk_half_info_nickname_within_number);
                } else {
                    countView.setTextColor(activity.getResources().getColor(R.color.psdk_text_hint_color));
                }
                countView.setText(activity.getString(R.string.psdk_half_info_edit_num_count, PsdkUtils.getGbkByteLength(nickName)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
