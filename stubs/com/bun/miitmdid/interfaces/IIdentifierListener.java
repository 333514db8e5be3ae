// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, the OAID SDK of the phone makers'
// alliance; no Maven registry serves it): the callback that receives the identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
