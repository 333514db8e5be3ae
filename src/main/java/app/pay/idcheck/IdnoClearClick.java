/*
 * Clear-icon handler that empties the ID number field and leaves the name field as it is.
 */
package app.pay.idcheck;

import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

public class IdnoClearClick implements View.OnClickListener {
    public final PayCheckIdnoView view;

    public IdnoClearClick(PayCheckIdnoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.idnoEdit.setText("");
    }
}
