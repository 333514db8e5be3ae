/*
 * Puts the tapped recommendation into the edit page's nickname field, moves the cursor to its end,
 * and sends a pingback carrying the item's type value. It does nothing when the adapter has no
 * item listener, when the item is null or when the nickname is empty. It reaches the page by
 * casting the adapter's listener to EditInfoListener, which fails for any other listener type.
 */
package app.profile.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.passport.model.KeyValue;
import passport.pingback.PassportStatistics;

public class NickRecommendClickListener implements View.OnClickListener {
    public final NickRecommendAdapter adapter;
    public final int position;

    public NickRecommendClickListener(NickRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            KeyValue item = adapter.items.get(position);
            EditInfoListener listener = (EditInfoListener) adapter.itemListener;
            if (item != null) {
                String nickname = item.key;
                if (!TextUtils.isEmpty(nickname)) {
                    listener.page.nicknameInput.setText(nickname);
                    EditText input = listener.page.nicknameInput;
                    input.setSelection(input.getText().length());
                    PassportStatistics.sendAltPingback(item.value, "nick_recommend", listener.page.pageTag, "");
                }
            }
        }
    }
}
