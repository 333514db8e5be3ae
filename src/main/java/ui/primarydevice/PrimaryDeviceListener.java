/*
 * Empty interface in this package that declares no methods.
 */
package ui.primarydevice;

public interface PrimaryDeviceListener {
}
