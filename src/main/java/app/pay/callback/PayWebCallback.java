package app.pay.callback;

import android.net.Uri;

import app.cashier.model.ChannelInfo;

/**
 * What the phone-bill recharge page asks of its presenter.
 */
public interface PayWebCallback {
    /** Loads the channel data of the cashier URI. */
    void onWebUri(Uri uri);

    /** Asks the carrier for an SMS code for the amount and phone. */
    void onWebLoad(ChannelInfo channel, String amount, String mobile);

    /** Pays with the SMS code the user typed. */
    void onWebRedirect(String payType, String partnerOrderNo, String mobile, String smsCode);
}
