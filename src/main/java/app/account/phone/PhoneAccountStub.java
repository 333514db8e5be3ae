/*
 * Declares an AuthCallback implementation with an empty body.
 */
package app.account.phone;

import app.authcheck.AuthCallback;

public final class PhoneAccountStub implements AuthCallback {
}
