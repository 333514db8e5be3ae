/*
 * Empty interface with no methods, so implementing it adds no contract.
 */
package app.authcheck;

public interface AuthCallback {
}
