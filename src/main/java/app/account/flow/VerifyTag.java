/*
 * Empty interface declaring no methods.
 */
package app.account.flow;

public interface VerifyTag {
}
