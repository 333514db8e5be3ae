/*
 * Empty type whose instances carry no state; BinderWaiter's constructor accepts one.
 */
package identity.gaid;

public class Marker {
}
