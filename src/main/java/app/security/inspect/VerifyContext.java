/*
 * Empty interface with no methods, passed unchanged through the verification callbacks into
 * LoginNavigator's second-verify navigation.
 */
package app.security.inspect;

public interface VerifyContext {
}
