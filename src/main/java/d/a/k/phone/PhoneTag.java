/*
 * Empty interface, implemented by PhoneManager; it declares no methods.
 */
package d.a.k.phone;

public interface PhoneTag {
}
