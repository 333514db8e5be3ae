/*
 * Holds only a return URL; toString prints a fixed field list in which returnUrl is the single
 * live value.
 */
package app.pay.model3;

public class DoPayParams {
    public String returnUrl;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DoPayParams{");
        // Every other entry is a constant: most are empty quotes, amount is -1, and appending a
        // null String writes the text "null", so suiteABTestGroupId, cashierType and redirectUrl
        // always print as 'null'.
        sb.append("serviceCode='").append("").append('\'');
        sb.append(", pid='").append("").append('\'');
        sb.append(", payType='").append("").append('\'');
        sb.append(", amount=").append(-1);
        sb.append(", aid='").append("").append('\'');
        sb.append(", vd='").append("").append('\'');
        sb.append(", fc='").append("").append('\'');
        sb.append(", test='").append("").append('\'');
        sb.append(", fr='").append("").append('\'');
        sb.append(", expCard='").append("").append('\'');
        sb.append(", payAutoRenew='").append("").append('\'');
        sb.append(", couponCode='").append("").append('\'');
        sb.append(", fv='").append("").append('\'');
        sb.append(", suiteABTestGroupId='").append((String) null).append('\'');
        sb.append(", cashierType='").append((String) null).append('\'');
        sb.append(", redirectUrl='").append((String) null).append('\'');
        // A null returnUrl also prints as 'null'; a value "x" prints as returnUrl='x'.
        sb.append(", returnUrl='").append(returnUrl).append('\'');
        sb.append(", bunddleJsonStr='").append("").append('\'');
        sb.append(", upgradeFull='").append("").append('\'');
        sb.append(", loginStr='").append("").append('\'');
        sb.append(", MovieType='").append("").append('\'');
        sb.append('}');
        return sb.toString();
    }
}
