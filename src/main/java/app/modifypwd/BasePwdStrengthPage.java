/*
 * Checks a new password and draws a three-bar strength meter for password-setting pages built on
 * PhoneAccountPage. validatePassword applies three checks in order: allowed characters, then
 * length, then how many kinds of character appear. It logs each verdict, sends a pingback on the
 * first check that fails, and returns null or that check's message. initStrengthViews must run
 * after rootView is assigned and before setStrengthLevel, because setStrengthLevel uses the views
 * it finds.
 */
package app.modifypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;
import passport.pingback.PassportStatistics;

public abstract class BasePwdStrengthPage extends PhoneAccountPage {
    /**
     * Tip text and the three bars stay null until initStrengthViews looks them up in rootView.
     */
    public TextView strengthTipsText;
    public View strengthBar1;
    public View strengthBar2; 
    public View strengthBar3;

    /**
     * Returns null when every check passes; otherwise returns the message for the first check that
     * fails. The password must be non-null, since it is used before any null test.
     */
    public String validatePassword(String password)
    {
        // Square brackets are removed only from this working copy, which feeds the charset test.
        // The length and composition checks below still read the original password, so "abc[1]" is
        // matched as "abc1".
        String source = password;

        if(source.contains("[")){
            source = source.replace("[","");
            PassportHelper.logPassport("RegisterHelper", "source contains [");
        }
        if(source.contains("]")){
            source = source.replace("]","");
            PassportHelper.logPassport("RegisterHelper", "source contains ]");
        }

        // The pattern needs no brackets because they were stripped above. The + quantifier means
        // an empty copy does not match, so "" or "[]" fails as invalid characters.
        String allowedPattern = "[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;\\-?\"']+";
        boolean charsetValid = source.matches(allowedPattern);
        String charsetLog;
        if (charsetValid) {
            charsetLog = "有效字符";
        } else {
            charsetLog = "无效字符";
        }
        PassportHelper.logPassport("RegisterHelper", charsetLog);
        if(charsetValid){
            boolean flagLength = false;
            // Length is counted on the original string, brackets included. For example, "abcd[]12"
            // has 8 characters and passes, though only 6 remain after stripping.
            if(!TextUtils.isEmpty(password))
            {
                int length = password.length();

                // The range 8..20 is inclusive. A password of 7 or of 21 characters skips the
                // block below and reaches the message at the end.
                if(length >= 8 && length <= 20){
                    flagLength = true;
                }
            }

            String lengthLog;
            if(flagLength){
                lengthLog = "密码长度正确";
            }else{
                lengthLog = "密码必须是6-20位";
            }
            PassportHelper.logPassport("RegisterHelper",lengthLog);

            if(flagLength){

                boolean flagComposition = false;
                if(!TextUtils.isEmpty(password)){

                    char[] ca = password.toCharArray();

                    boolean hasLetter = false;
                    String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
                    for(int i = 0;i <ca.length;i++){
                        char ch = ca[i];

                        // The assignment inside the condition keeps the flag true only when the
                        // loop stops on a match; upper and lower case letters both count.
                        if(hasLetter = letters.indexOf(ch)!=-1){
                            break;
                        }
                    }

                    boolean hasNum = false;

                    for(int i = 0;i < ca.length;i++){
                        char ch = ca[i];

                        // The same assignment-in-condition loop as above;
                        // PassportUtils.isDigitChar decides what counts as a digit.
                        if(hasNum = PassportUtils.isDigitChar(ch)){
                            break;
                        }
                    }
                    int kindCount = 0;
                    if(hasLetter){
                        kindCount++;
                    }

                    if(hasNum){
                        kindCount++;
                    }

                    // A letter plus a digit meets the rule at once. The special-character scan
                    // runs only when one of the two is missing.
                    if(kindCount>1){
                        flagComposition = true;
                    }

                    // at least two kinds of characters are required
                    if(!flagComposition){
                        // For example, "abcdefg!" gives kindCount 1, and the '!' raises it to 2 if
                        // PassportUtils.isSpecialChar accepts it. "abcdefgh" stays at 1 and gets
                        // the composition hint.
                        boolean hasSpecial = false;
                        for(int i = 0;i < ca.length;i++){
                            char ch = ca[i];

                            if(hasSpecial = PassportUtils.isSpecialChar(ch)){
                                break;
                            }
                        }

                        if(hasSpecial){
                            kindCount++;
                        }

                        if(kindCount>1){
                            flagComposition = true;
                        }

                    }

                }

                // A null result tells SubmitPwdClickListener that it may send the request.
                String error;
                if(flagComposition){
                    error = null;
                }else{
                    error = host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
                    PassportStatistics.sendPassportPingback("psprt_mimayingweizimushuzizifuzhongdeliangzhong", getStatName());
                }
                return error;
            }
            // Reached when the characters are valid but the length is outside 8..20, so passwords
            // that are too long also get this message.
            PassportStatistics.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", getStatName());
            return host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);

        }else{
            PassportStatistics.sendPassportPingback("psprt_mimabaohanwuxiaozifu", getStatName());
            return host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
        }
    }

    /**
     * rootView must already be assigned; ModifyPwdApplyUi assigns it in onViewCreated before
     * calling this.
     */
    public void initStrengthViews() {
        strengthTipsText = rootView.findViewById(R.id.tv_strength_tips);
        strengthBar1 = rootView.findViewById(R.id.view1);
        strengthBar2 = rootView.findViewById(R.id.view2);
        strengthBar3 = rootView.findViewById(R.id.view3);
    }

    /**
     * Level n (0..3) gives the first n bars the normal drawable and resets the rest; for example,
     * level 2 fills bars 1 and 2 and leaves bar 3 plain. Any other level changes nothing. With
     * updateUI false, only the bars change and the tip text is kept.
     */
    public void setStrengthLevel(int level, boolean updateUI) {
        switch (level) {
            case 0:
                strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (updateUI) {
                    strengthTipsText.setText(R.string.psdk_phone_my_account_strenth0);
                }
                break;
            case 1:
                strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (updateUI) {
                    strengthTipsText.setText(R.string.psdk_phone_my_account_strenth1);
                }
                break;
            case 2:
                strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (updateUI) {
                    strengthTipsText.setText(R.string.psdk_phone_my_account_strenth2);
                }
                break;
            case 3:
                strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                if (updateUI) {
                    strengthTipsText.setText(R.string.psdk_phone_my_account_strenth3);
                }
                break;
        }
    }
}
