// Stand-in for the China Mobile one-key login SDK (quick login, served by no Maven registry):
// com.cmic.sso.sdk.auth.TokenListener, the result callback of AuthnHelper.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
