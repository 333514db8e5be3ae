/*
 * Last step of the partial-ID form. Once the email field receives its one character, it hides the
 * soft keyboard, joins the text of all six fields in a fixed order and sends them as a type 2
 * check. It also records a continue click on the replenishcheck block.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.cashier.model.CheckStatusResult;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import app.pay.request.OrderRequests;
import app.theme.ThemeViews;
import app.util2.AppUtils;
import cashier.tracking.CashierPingbackFactory;
import net.jalvovia.Request;

public class PartTextWatcher implements TextWatcher {
    public final PayCheckPartIdnoView view;

    public PartTextWatcher(PayCheckPartIdnoView view) {
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String partEmail = this.view.emailEdit.getText().toString();
        // The check is sent from onTextChanged, so each insertion that leaves the field at exactly
        // one character sends a new request; deleting and retyping sends another.
        if (partEmail.length() == 1 && before == 0) {
            ThemeViews.setBackgroundColorByName(this.view.emailDivider, "color_ff333333_dbffffff");
            AppUtils.hideSoftInput(this.view.activity);

            // Fields are joined with no separator, in the order surname, ID number, birthday,
            // address, zip, email, and any null field is skipped. For example, A, 1, 2, B, 3, 4
            // gives A12B34.
            StringBuilder info = new StringBuilder();
            if (this.view.surnameEdit != null) {
                info.append(this.view.surnameEdit.getText().toString());
            }
            if (this.view.idnoEdit != null) {
                info.append(this.view.idnoEdit.getText().toString());
            }
            if (this.view.birthdayEdit != null) {
                info.append(this.view.birthdayEdit.getText().toString());
            }
            if (this.view.addressEdit != null) {
                info.append(this.view.addressEdit.getText().toString());
            }
            if (this.view.zipEdit != null) {
                info.append(this.view.zipEdit.getText().toString());
            }
            if (this.view.emailEdit != null) {
                info.append(this.view.emailEdit.getText().toString());
            }

            // The joined string goes in the idNo slot with an empty name; checkType 2 separates it
            // from the full check, which ConfirmClick sends with type 1.
            Request<CheckStatusResult> request = OrderRequests.buildMinorCertRequest("2", "", info.toString());

            PartCheckCallback checkCallback = new PartCheckCallback(this.view);

            // PartCheckCallback handles the reply later; the pingbacks below do not wait for it.
            request.enqueue(checkCallback);

            String partner = this.view.partner;

            PingbackBuilder builder = GpayPingback.newPingback("t", "20", "rpage", "garranix_cashier");
            builder.put("bstp", "55_1_2");
            builder.put("block", "replenishcheck");
            GpayPingback.sendWithParams(builder, "rseat", "continue", "bzid", partner);
            CashierPingbackFactory.garranixCashier.buildPayPingback("", partner, "replenishcheck", "continue", "", "", "").send();

        } else {
            // Any other change, such as deleting the email character, returns focus to zip. The
            // email field is not disabled here, whereas PartBackKeyListener does disable it.
            this.view.zipEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.emailDivider, "color_ffd0d0d0_26ffffff");
        }
    }
}
