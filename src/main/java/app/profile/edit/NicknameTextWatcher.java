/*
 * Reacts to each change in the edit page's input. It shows the clear button only while there is
 * text, and it checks the GBK byte length against page.maxLength, truncating or updating the
 * counter. It then enables the host's right-hand save text only when the input differs from
 * page.initialText.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.beat.R;

import app.authcheck.PsdkUtils;
import app.lite.ui.PassportUtils;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import app.util5.StringUtils;

public class NicknameTextWatcher implements TextWatcher {
    public final EditNicknameIntroPage page;

    public NicknameTextWatcher(final EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        String text = String.valueOf(s);
        if (StringUtils.isEmpty(text) && page.clearButton != null) {
            page.clearButton.setVisibility(View.INVISIBLE);
        } else if (page.clearButton != null) {
            page.clearButton.setVisibility(View.VISIBLE);
        }

        final int byteLength = PsdkUtils.getGbkByteLength(text);
        // Over the limit, type 1 shows the nickname-length toast and hands the text to
        // limitInputLength with 30, and any other type uses the intro toast and 280. These caps
        // are fixed values and do not come from maxLength. The counter is updated only in the else
        // branch, so for example with maxLength 30 a 12-byte input shows "12/30".
        if (byteLength > page.maxLength) {
            if (page.type == 1) {
                PassportUtils.showToastResId(page.host, R.string.psdk_half_info_nickname_within_number);
                EditNicknameIntroPage.limitInputLength(page, text, 30);
            } else {
                PassportUtils.showToastResId(page.host, R.string.psdk_intro_max);
                EditNicknameIntroPage.limitInputLength(page, text, 280);
            }
        } else {
            page.numberTips.setText(byteLength + "/" + page.maxLength);
        }
        ((PhoneAccountActivity) page.host).rightText.setEnabled(!page.nicknameInput.getText().toString().equals(page.initialText));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
