/*
 * Extends DeviceConfig with page name, title and URL, the latter two read through DeviceInfo
 * getters at construction.
 */
package app.config4;

import pingback.device.DeviceInfo;

public class ExtendedConfig extends DeviceConfig {

    /**
     * 页面名称
     */
    public String pageName = DeviceInfo.pageName;

    /**
     * 页面标题
     */
    public String pageTitle = DeviceInfo.getPageTitle();

    /**
     * 页面URL
     */
    public String pageUrl = DeviceInfo.getPageUrl();

}
