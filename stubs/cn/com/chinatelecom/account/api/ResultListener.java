// Stand-in for the China Telecom one-key login SDK (served by no Maven registry):
// cn.com.chinatelecom.account.api.ResultListener, the JSON-text result callback of CtAuth.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
