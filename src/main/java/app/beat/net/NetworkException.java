/*
 * Abstract base for transport failures, with two final subtypes, one for a missing connection and
 * one for a request timeout. Each wraps the underlying cause.
 */
package app.beat.net;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NetworkException extends Throwable {
    public NetworkException(Throwable cause, String toastMessage, DefaultConstructorMarker marker) {
        super(cause);
    }

    public static final class NoNetworkException extends NetworkException {
        public NoNetworkException(Throwable cause) {
            // Mask value 2 has bit 2 set, so the one-argument form always picks the built-in toast
            // text. RequestTimeoutException works the same way.
            this(cause, null, 2);
        }

        public NoNetworkException(Throwable cause, String toastMessage, int defaultMask) {
            super(cause, (defaultMask & 2) != 0 ? "没有网络连接" : null, null);
        }
    }

    public static final class RequestTimeoutException extends NetworkException {
        public RequestTimeoutException(Throwable cause) {
            this(cause, null, 2);
        }

        public RequestTimeoutException(Throwable cause, String toastMessage, int defaultMask) {
            super(cause, (defaultMask & 2) != 0 ? "网络请求超时，请稍后重试" : null, null);
        }
    }
}
