/*
 * Response listener for a query made with the page's bind info. On success with appId "A00000" it
 * stores a session id in FingerprintManager2, using packageName when the bind info has level 2 and
 * authType 3 and signature otherwise. Any other appId is routed to onFailed with the response's
 * appSecret. Both paths then apply the inspection result, but only when the page's request-count
 * check passes.
 */
package app.security.inspect;

import app.account.flow.FingerprintManager2;
import app.passport.model.CheckEnvResult;
import app.passport.model.PageConfig;
import app.passport.util.ResponseListener;

public class QueryCallback implements ResponseListener {
    public final SafetyInspectionFragment page;
    public final CheckEnvResult bindInfo;

    public QueryCallback(SafetyInspectionFragment page, CheckEnvResult bindInfo) {
        this.page = page;
        this.bindInfo = bindInfo;
    }

    @Override
    public void onSuccess(Object pageConfig) {
        PageConfig responseData = (PageConfig) pageConfig;
        if ("A00000".equals(responseData.appId)) {
            if (this.bindInfo.level == 2 && this.bindInfo.authType == 3) {
                FingerprintManager2.getInstance().setSessionId(responseData.packageName);
            } else {
                FingerprintManager2.getInstance().setSessionId(responseData.signature);
            }
            if (SafetyInspectionFragment.checkRequestCount(this.page)) {
                SafetyInspectionFragment.applyInspectionResult(this.page);
            }
            return;
        }
        onFailed(responseData.appSecret);
    }

    @Override
    public void onFailed(Object obj) {
        if (SafetyInspectionFragment.checkRequestCount(this.page)) {
            SafetyInspectionFragment.applyInspectionResult(this.page);
        }
    }
}
