/*
 * Holds the pay theme. Two fixed maps translate the host's theme keys into resource names, and
 * applyTheme fills defaultColors and sizeValues from the host's JSON theme, keyed by those names.
 * init and refresh both just run applyTheme, so values build up across calls and are never
 * cleared.
 */
package app.pay.theme;

import com.iqiyi.basepay.api.QYPayManager;

import app.imageloader.Logger;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeConfig {
    // 颜色资源
    public static final Map<String, String> colorKeys = new HashMap<>();

    static {
        // 默认颜色
        colorKeys.put("commonMainColor", "color_ffff7e00_ffeb7f13");
        colorKeys.put("commonTextColor", "color_ffffffff_fix");
        colorKeys.put("commonMarketColor", "color_ffff7e00_ffeb7f13_market");
        colorKeys.put("commonTopBackColor", "color_ff191919_ff202d3d");
        colorKeys.put("commonTopTextColor", "color_ffffffff_dbffffff");
        colorKeys.put("commonBannerBackColor", "color_ffff6201_ffeb7f13");
    }

    // 图片资源
    public static final Map<String, String> pictureKeys = new HashMap<>();

    static {
        // 默认图片
        pictureKeys.put("commonLoadingPicName", "pic_common_submit_loading");
        pictureKeys.put("commonSuccessPicName", "pic_garranix_recharge_success");
        pictureKeys.put("commonTopBackPicName", "pic_top_back");
    }

    // 主题颜色
    public static final Map<String, String> defaultColors = new HashMap<>();
    // 主题图片
    public static final Map<String, Integer> sizeValues = new HashMap<>();

    /**
     * Reads the theme string from QYPayManager's base interface. If there is no interface or the
     * string is blank, the maps are left as they are.
     */
    public static void applyTheme() {
        String jsonValue = "";
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null)
            jsonValue = QYPayManager.getInstance().getIQYPayBaseInterface().getPayTheme();

        if (!AppUtils.isBlank(jsonValue)) {
            try {
                // Only the JSONObject constructor can throw in this block, so a malformed theme is
                // logged and applies nothing, while a parsed one applies every usable key.
                JSONObject object = new JSONObject(jsonValue);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = object.optString(key);
                    // Blank values and keys found in neither map are skipped. Example: an entry
                    // commonMainColor with value #123456 stores #123456 in defaultColors under
                    // color_ffff7e00_ffeb7f13.
                    if (!AppUtils.isBlank(value)) {
                        if (colorKeys.containsKey(key)) {
                            defaultColors.put(colorKeys.get(key), value);
                        } else if (pictureKeys.containsKey(key)) {
                            int id = AppUtils.getDrawableId(value);
                            // A picture entry is kept only when its drawable name resolves to an
                            // id above zero; sizeValues then maps the picture's resource name to
                            // that id.
                            if (id > 0) {
                                sizeValues.put(pictureKeys.get(key), AppUtils.getDrawableId(value));
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * The pay pages' theme mode as last read by the bank-card list; 0 until a mode is stored.
     */
    public static int themeMode;

    /**
     * Loads the host's pay theme before the themed views are set up.
     */
    public static void init() {
        applyTheme();
    }

    /**
     * Loads the host's pay theme again, after the night mode may have changed.
     */
    public static void refresh() {
        // Running applyTheme again overwrites the keys present in the new theme but keeps entries
        // for keys the new theme no longer contains.
        applyTheme();
    }
}
