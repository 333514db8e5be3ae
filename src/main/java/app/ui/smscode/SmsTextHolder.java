/*
 * Holds default SMS verification texts. `countdownSeconds` is a numeric string, and `hintSpan`
 * stays null until assigned.
 */
package app.ui.smscode;

import android.text.SpannableString;

public class SmsTextHolder {
    public String hintText = "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801";
    public String countdownSeconds = "60";
    public String resendText = "\u79d2\u540e\u91cd\u65b0\u53d1\u9001";
    public SpannableString hintSpan;
}
