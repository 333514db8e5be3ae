/*
 * Derives region and language codes from the area mode. The region is "tw" only when in Taiwan
 * mode, otherwise "cn". The language is zh_TW for area tw or hk and zh_CN otherwise, lowercased
 * (for example "zh_tw") when the client asks for it.
 */
package zalvofen.client;

import app.area.AreaHelper;
import app.secure.store.ClientInfo;

public class LocaleHelper {
    public String region() {
        return AreaHelper.isTaiwan() ? "tw" : "cn";
    }
    public String getLanguage() {
        String areaMode = AreaHelper.getAreaModeInstance().area;
        String language = "zh_CN";
        if ("tw".equals(areaMode) || "hk".equals(areaMode)) {
            language = "zh_TW";
        }
        if (ClientInfo.shouldLowerCase()) {
            return language.toLowerCase();
        } else {
            return language;
        }
    }
}
