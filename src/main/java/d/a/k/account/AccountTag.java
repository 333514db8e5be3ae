/*
 * Empty interface, used as the type of DeviceSession's listener field.
 */
package d.a.k.account;

public interface AccountTag {
}
