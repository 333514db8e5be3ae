/*
 * Dynamic-proxy handler that answers each call on a proxied interface by building and returning an
 * HttpRequest instead of sending anything. Method annotations set the method kind, the URL and a
 * parameter mode, and each parameter annotated with ParamName becomes a request parameter. Method
 * 0 puts parameters into the URL query; any other method collects them in a map that is signed
 * before it is attached. The proxied method's declared return type must accept an HttpRequest, or
 * the call site gets a ClassCastException.
 */
package app.passport.proxy;

import android.text.TextUtils;

import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.passport.proxy.annotation.MethodCode;
import app.passport.proxy.annotation.MethodId;
import app.passport.proxy.annotation.MethodName;
import app.passport.proxy.annotation.ParamName;
import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import app.secure.store.DeviceParams;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ApiProxyHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // 从方法注解中获取请求类型和URL
        StringBuilder getStringBuilder = new StringBuilder();
        PassportHelper.logPassport("ApiProxyFactory--->", "createDefaultHttpRequest");
        Map<String, String> treeMap = null;
        // Without a MethodId the request is treated as non-GET (1); without a MethodCode the
        // parameter mode stays 0, which only signs.
        int methodType = 1;
        String url = null;
        int currParams = 0;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof MethodId) {
                methodType = ((MethodId) annotation).value();
            } else if (annotation instanceof MethodName) {
                url = ((MethodName) annotation).value();
            } else if (annotation instanceof MethodCode) {
                currParams = ((MethodCode) annotation).value();
            }
        }
        // 从方法参数注解中获取参数
        Annotation[][] annotations = method.getParameterAnnotations();
        // The outer array has one entry per declared parameter, so index i matches args[i]; a
        // method with no parameters never reads args, which may then be null.
        int annotationsLength = annotations.length;
        PassportHelper.logPassport("ApiProxyFactory--->", "params count is " + annotationsLength);
        boolean result = false;
        for (int i = 0; i < annotationsLength; i++) {
            Annotation[] paramAnnotation = annotations[i];
            for (Annotation annotation : paramAnnotation) {
                if (annotation instanceof ParamName) {
                    Object param = args[i];
                    // A null argument is sent as an empty value, not as the text null.
                    String paramValue = param != null ? param.toString() : "";
                    // GET parameters are collected as name=value& pairs, so a=1 and b=2 give
                    // "a=1&b=2&"; others go into a map, where a repeated name keeps the later
                    // value.
                    if (methodType == 0) {
                        getStringBuilder.append(((ParamName) annotation).value());
                        getStringBuilder.append("=");
                        getStringBuilder.append(paramValue);
                        getStringBuilder.append("&");
                    } else {
                        if (treeMap == null) {
                            treeMap = new HashMap<>();
                        }
                        treeMap.put(((ParamName) annotation).value(), paramValue);
                    }
                    // Records whether any ParamName parameter was seen, which picks the branch
                    // below.
                    result = true;
                }
            }
        }
        PassportHelper.logPassport("ApiProxyFactory--->", treeMap != null ? "passport treemap size is : " + treeMap.size() + " value is : " + treeMap.toString() : "passport treemap is empty");
        // 构建请求对象
        HttpRequest<Object> httpRequest = new HttpRequest<>();
        httpRequest.method = methodType;
        // Every request built here is marked secure.
        httpRequest.secure = true;
        if (!result) {
            if (methodType == 0) {
                httpRequest.url = PassportUtils.appendParamsForGet(url);
            } else {
                // With no parameters, signParams receives a new empty map rather than null.
                Map<String, String> signedParams = new HashMap<>();
                PassportUtils.signParams(signedParams);
                httpRequest.url = url;
                httpRequest.params = signedParams;
            }
        } else {
            if (methodType == 0) {
                String resultGet = getStringBuilder.toString();
                // The trailing "&" is cut before joining, so "a=1&b=2&" becomes "a=1&b=2" and is
                // appended to url by appendQuery.
                if (!TextUtils.isEmpty(resultGet)) {
                    // 去掉末尾多余的 "&"
                    resultGet = StringUtils.appendQuery(url, resultGet.substring(0, resultGet.length() - 1));
                } else {
                    resultGet = url;
                }
                httpRequest.url = PassportUtils.appendParamsForGet(resultGet);
            } else {
                Map<String, String> params = treeMap;
                if (currParams == 1) {
                    // Throws NullPointerException if no local store is set, before any device
                    // parameters are built.
                    Objects.requireNonNull(PassportHelper.getLocalStore());
                    Map<String, String> validate = DeviceParams.buildWscParams(PassportUtils.appContext);
                    if (validate != null) {
                        if (params == null) {
                            params = new HashMap<>();
                        }
                        // Device entries go in after the annotated ones, so a shared key takes the
                        // device value; entries with a null key are skipped.
                        for (Map.Entry<String, String> entry : validate.entrySet()) {
                            String key = entry.getKey();
                            if (key != null) {
                                params.put(key, entry.getValue());
                            }
                        }
                    }
                    // Signing runs after the merge so signParams sees the device entries too; mode
                    // 2 and any other value sign just the annotated parameters.
                    PassportUtils.signParams(params);
                } else if (currParams == 2) {
                    PassportUtils.signParams(params);
                } else {
                    PassportUtils.signParams(params);
                }
                httpRequest.url = url;
                httpRequest.params = params;
            }
        }
        return httpRequest;
    }
}
