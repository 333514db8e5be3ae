package org.velreren.video.router;

import java.util.Map;

/**
 * The router's tables, one entry for each @RouterMap of the app's activities: route URL to
 * activity class name, and registry key ("bizId_subId") to route URL.
 */
public final class GlobalRouterAutoRegister {

    private GlobalRouterAutoRegister() {
    }

    /**
     * Route URL to the activity it opens.
     */
    public static void initRouterTable(Map<String, String> routes) {
        routes.put("iqiyi://router/main_page", "com.iqiyi.beat.main.MainActivity");
        routes.put("iqiyi://router/qy_web_container", "com.iqiyi.webcontainer.interactive.QYWebContainer");
        routes.put("iqiyi://router/common_webview", "com.iqiyi.webcontainer.commonwebview.CommonWebView");
        routes.put("iqiyi://router/qy_independent_web_container", "com.iqiyi.webcontainer.commonwebview.QYIndependentWebContainer");
        routes.put("iqiyi://router/passport", "org.velreren.android.video.ui.account.PhoneAccountActivity");
        routes.put("iqiyi://router/passport/lite", "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
        routes.put("iqiyi://router/passport_new", "com.iqiyi.pui.account.PsdkNewAccountActivity");
    }

    /**
     * Registry key to the route URL it opens.
     */
    public static void initMappingTable(Map<String, String> registries) {
        registries.put("100_202", "iqiyi://router/common_webview");
        for (String registry : new String[]{"103_69", "103_100", "103_101", "103_115", "103_121", "103_126", "103_125",
                "103_129", "100_408", "100_409", "103_132", "103_133", "103_119", "103_145", "103_134", "103_158",
                "103_159", "103_160", "103_161"}) {
            registries.put(registry, "iqiyi://router/passport");
        }
        for (String registry : new String[]{"103_500", "103_501", "103_502", "103_503", "103_504"}) {
            registries.put(registry, "iqiyi://router/passport/lite");
        }
        registries.put("103_700", "iqiyi://router/passport_new");
    }
}
