// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid; no Maven registry serves it): the
// identifiers the SDK hands to its listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
