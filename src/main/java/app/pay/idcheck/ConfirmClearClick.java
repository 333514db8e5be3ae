/*
 * Clear-icon handler that empties the name field and leaves the ID number field untouched.
 */
package app.pay.idcheck;

import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

public class ConfirmClearClick implements View.OnClickListener {
    public final PayCheckIdnoView view;

    public ConfirmClearClick(PayCheckIdnoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.nameEdit.setText("");
    }
}
