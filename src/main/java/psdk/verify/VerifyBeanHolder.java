/*
 * Keeps one LoginSecondVerifyBean in a static field shared process-wide; it starts null.
 */
package psdk.verify;

public final class VerifyBeanHolder {
    public static LoginSecondVerifyBean verifyBean;
}
