/*
 * Limits input to count characters as LengthFilter does. It also rejects an inserted source
 * entirely unless every character of the whole source string is an ASCII letter or digit.
 */
package pay.vcode;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.iqiyi.basepay.vcodeview.VCodeView;

public class AlphanumericLengthFilter extends InputFilter.LengthFilter {
    public AlphanumericLengthFilter(VCodeView view, int count) {
        super(count);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence superResult = super.filter(source, start, end, dest, dstart, dend);

        CharSequence needFilterSource = source;

        // A deletion arrives as an empty source, and returning "" lets it go through.
        if(TextUtils.isEmpty(needFilterSource)) return "";


        boolean endWithSpecialChar = needFilterSource.toString().matches("[A-Za-z0-9]*");

        if(endWithSpecialChar) return superResult;
        return "";
    }
}
