/*
 * Public mutable fields grouping an app's id, secret, package, signature, redirect, scheme and
 * permission list.
 */
package app.passport.model;

import java.util.List;

/**
 * 页面配置
 */
public class PageConfig {
    public String appId;
    public String appSecret;
    public String packageName;
    public String signature;
    public String redirectUrl;
    public String scheme;
    public List<String> permissions;
}
