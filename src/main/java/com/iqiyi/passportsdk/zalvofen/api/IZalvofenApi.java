/*
 * Declares two passport HTTP calls, each bound by annotations to a fixed URL and to named request
 * parameters. generate_opt sends an auth cookie and an int type and yields a JSON body. opt_login
 * sends a key, a fields string, an app version and v, and yields a typed login response.
 */
package com.iqiyi.passportsdk.zalvofen.api;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.proxy.annotation.MethodId;
import app.passport.proxy.annotation.ParamName;
import app.passport.proxy.annotation.MethodName;
import app.passport.util.HttpRequest;

import org.json.JSONObject;

@Keep
public interface IZalvofenApi {

    @MethodId(1)
    @MethodName("https://passport.iqiyi.com/apis/user/generate_opt.action")
    HttpRequest<JSONObject> generate_opt(@ParamName("authcookie") String authcookie,
                                         @ParamName("type") int type);

    @MethodId(1)
    @MethodName("https://passport.iqiyi.com/apis/user/opt_login.action")
    HttpRequest<UserInfo.LoginResponse> opt_login(@ParamName("opt_key") String opt_key,
                                                  @ParamName("fields") String fields,
                                                  @ParamName("appVersion") String appVersion,
                                                  @ParamName("v") String v);
}
