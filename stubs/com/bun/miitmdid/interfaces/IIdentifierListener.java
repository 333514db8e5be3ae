// Stand-in for the MSA device-identifier SDK (OAID/VAID/AAID), which no Maven registry serves.
package com.bun.miitmdid.interfaces;

/** Told once whether the device supports the identifiers, with their supplier when it does. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
