package com.velreren.security.fingerprint.constants;

/**
 * The device-fingerprint sign servers the SDK can be pointed at (FingerPrintDelegate.setFpConfig
 * takes one from the host's IFingerPrintInfo). Each holds its bare host name; DfpServerUrl adds
 * the scheme and the sign path (sign_mix for SHUMEI), and ConfigHandler picks the international
 * cloud config for INTERNATIONAL.
 */
public enum DfpServerUrlEnum {
    DEFAULT("dfp-sign.example"),
    SHUMEI("dfp-sign-mix.example"),
    INTERNATIONAL("dfp-sign-intl.example");

    private final String serverUrl;

    DfpServerUrlEnum(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
