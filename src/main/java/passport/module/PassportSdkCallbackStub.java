/*
 * Implements PhoneAccountBase.Listener with no members of its own.
 */
package passport.module;

import app.account.phone.PhoneAccountBase;

public final class PassportSdkCallbackStub implements PhoneAccountBase.Listener {
}
