/*
 * Holds uid, uidEnc and phone as an immutable value whose equality, hash and text form all cover
 * the three fields.
 */
package psdk.verify;

import java.util.Objects;

public final class LoginSecondVerifyBean {
    public final String phone;
    public final String uid;
    public final String uidEnc;

    public LoginSecondVerifyBean(String uid, String uidEnc, String phone) {
        this.uid = uid;
        this.uidEnc = uidEnc;
        this.phone = phone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LoginSecondVerifyBean) {
                LoginSecondVerifyBean loginSecondVerifyBean = (LoginSecondVerifyBean) obj;
                // Fields are compared with Objects.equals, so two null fields count as equal.
                if (Objects.equals(this.uid, loginSecondVerifyBean.uid) && Objects.equals(this.uidEnc, loginSecondVerifyBean.uidEnc) && Objects.equals(this.phone, loginSecondVerifyBean.phone)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.uid;
        int i = 0;
        // The hash is (h(uid)*31 + h(uidEnc))*31 + h(phone), with null counting as 0, so three
        // null fields give 0 and equal beans hash alike.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.uidEnc;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.phone;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text form prints the raw field values, and a null field appears as "null".
        sb.append("PsdkLoginSecondVerifyBean(uid=");
        sb.append(this.uid);
        sb.append(", uidEnc=");
        sb.append(this.uidEnc);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(")");
        return sb.toString();
    }
}
