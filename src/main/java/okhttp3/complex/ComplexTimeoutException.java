package okhttp3.complex;

import java.net.SocketTimeoutException;

/**
 * Reports that scheduling exceeded its timeout, giving the elapsed time and the limit.
 */
public class ComplexTimeoutException extends SocketTimeoutException {

    public ComplexTimeoutException(long timeout, long cost) {
        super("complex timeout, execution=" + cost + ", timeout=" + timeout);
    }
}
