/*
 * Contract for sending a pingback; send reports success as a boolean.
 */
package pingback.core;

import org.velreren.android.pingback.Pingback;

public interface PingbackSender {

    boolean send(Pingback p);

}
