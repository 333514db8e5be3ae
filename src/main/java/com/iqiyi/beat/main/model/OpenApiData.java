/*
 * Holds a token reply: access token, expiry and refresh token. Field and accessor names keep the
 * underscore style, so they read the same as the reply's keys.
 */
package com.iqiyi.beat.main.model;

public final class OpenApiData {
    private String access_token;
    /**
     * A primitive long, so a missing expiry reads as 0.
     */
    private long expires_in;
    private String refresh_token;

    public final String getAccess_token() {
        return this.access_token;
    }

    public final long getExpires_in() {
        return this.expires_in;
    }

    public final String getRefresh_token() {
        return this.refresh_token;
    }

    public final void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public final void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public final void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
