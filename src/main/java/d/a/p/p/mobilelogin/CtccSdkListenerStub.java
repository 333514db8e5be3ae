/*
 * Implements the SDK's TraceLogger interface with an empty class body.
 */
package d.a.p.p.mobilelogin;

public final class CtccSdkListenerStub implements cn.com.chinatelecom.account.api.TraceLogger {
}
