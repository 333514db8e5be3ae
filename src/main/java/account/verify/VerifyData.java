/*
 * Empty data holder; VcodeFragment keeps one instance in verifyData.
 */
package account.verify;

public class VerifyData {
}
