/*
 * Copies Set-Cookie values into the WebView CookieManager for two domains, then asks the manager
 * to verify and record the result, and finally posts a success callback. An exception is only
 * logged and reported, so the callback fires on the handler either way.
 */
package passport.login;

import android.webkit.CookieManager;

import app.account.flow.ResultCallback;

import app.authcheck.PassportHelper;

import java.util.List;

import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class CookieSyncTask implements Runnable {

    public final LoginManager manager;
    public final List cookies;
    public final ResultCallback callback;

    public CookieSyncTask(LoginManager manager, List cookies, ResultCallback callback) {
        this.manager = manager;
        this.cookies = cookies;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String cookie : (List<String>) cookies) {
                // Only the part before the first ";" is kept, so attributes are dropped: "a=b;
                // Path=/; HttpOnly" is written as "a=b".
                String[] parts = cookie.split(";");
                cookieManager.setCookie(".videoportal.example", parts[0]);
                cookieManager.setCookie(".videoshare.example", parts[0]);
                // log only the cookie name, never its value
                PassportHelper.logPassport("PBLoginMgr---> ", "the h5 cookie msg is : " + parts[0].split("=", 2)[0]);
            }
            // The sync result is saved only when the manager confirms the cookie is now set; a
            // false result leaves the saved state untouched.
            boolean refreshToCookie = manager.verifyCookieSet();
            PassportHelper.logPassport("PBLoginMgr---> ", "synCookies2Real-->refreshToCookie is : " + refreshToCookie);
            if (refreshToCookie) {
                manager.saveCookieSyncResult(true);
            }
        } catch (Throwable e) {
            PassportHelper.logPassport("PBLoginMgr---> ", e.getMessage());
            PassportStatistics.sendAbnormalPingback("", "B0002", "", "", e.getMessage(), "", "", "");
        }
        PassportHelper.logPassport("PBLoginMgr---> ", "acquire authcookie2 successful");
        // Runs even after an exception and always passes null, so the callback cannot tell a
        // failed sync from a successful one.
        StringUtils.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

}
