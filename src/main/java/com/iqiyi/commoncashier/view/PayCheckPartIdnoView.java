/*
 * Holds the views of a longer identity check with surname, ID number, birthday, address, zip and
 * email fields, together with the activity, partner and result callback set from outside. Each
 * field can carry its own stored text watcher. dismiss hides the panel, detaches every watcher
 * whose field is also set, and hides the soft keyboard using the activity given to setActivity.
 */
package com.iqiyi.commoncashier.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppUtils;

public class PayCheckPartIdnoView extends LinearLayout {

    public View container;
    public EditText surnameEdit, idnoEdit, birthdayEdit, addressEdit, zipEdit, emailEdit;
    public TextView titleView;
    public ImageView clearIcon;
    public View surnameDivider, idnoDivider, birthdayDivider, addressDivider, zipDivider, emailDivider;

    public String partner;
    public ResultCallback resultCallback;
    public Activity activity;
    /**
     * One watcher per field, kept so that dismiss removes the same instances that were added.
     */
    public TextWatcher surnameWatcher, idnoWatcher, birthdayWatcher, addressWatcher, zipWatcher, emailWatcher;

    public interface ResultCallback {
        /** "SUCC" when the check passed; anything else ("" when closed) when it did not. */
        void onResult(String result);
    }

    public PayCheckPartIdnoView(Context context) {
        super(context);
    }

    public PayCheckPartIdnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCheckPartIdnoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void dismiss() {
        setVisibility(GONE);
        // A watcher or field that was never assigned is skipped, so dismiss works on a partly
        // built panel, and a second call only repeats the removals.
        if(surnameWatcher!=null && surnameEdit!=null) surnameEdit.removeTextChangedListener(surnameWatcher);
        if(idnoWatcher!=null && idnoEdit!=null) idnoEdit.removeTextChangedListener(idnoWatcher);
        if(birthdayWatcher!=null && birthdayEdit!=null) birthdayEdit.removeTextChangedListener(birthdayWatcher);
        if(addressWatcher!=null && addressEdit!=null) addressEdit.removeTextChangedListener(addressWatcher);
        if(zipWatcher!=null && zipEdit!=null) zipEdit.removeTextChangedListener(zipWatcher);
        if(emailWatcher!=null && emailEdit!=null) emailEdit.removeTextChangedListener(emailWatcher);
        // Needs the activity from setActivity, so that should be set before the panel is
        // dismissed.
        AppUtils.hideSoftInput(activity);
    }

}
