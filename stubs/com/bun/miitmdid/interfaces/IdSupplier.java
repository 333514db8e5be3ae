// Stand-in for the MSA device-identifier SDK (OAID/VAID/AAID), which no Maven registry serves.
package com.bun.miitmdid.interfaces;

/** The identifiers the SDK read. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
