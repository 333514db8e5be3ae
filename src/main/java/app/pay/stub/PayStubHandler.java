/*
 * A final class with no members that only implements Marker.
 */
package app.pay.stub;

import net.jalvovia.Marker;

final public class PayStubHandler
        implements Marker {
}
