/*
 * Looks up theme values by name from maps held in one shared instance: colors are stored as
 * strings and parsed, drawables as Integer resource ids. A missing name is logged and gets a
 * fallback value.
 */
package app.theme;

import app.imageloader.Logger;
import app.text.StringConcat;
import app.util2.AppUtils;

import java.util.Map;

public class ThemeReader {
    public Map baseColors;
    public Map baseDrawableIds;
    public Map extras;

    //单例持有者
    public static class SingletonHolder {
        public static final ThemeReader INSTANCE = new ThemeReader();
    }

    public int getBaseColor(String name) {
        if (this.baseColors != null && this.baseColors.containsKey(name)) {
            String color = String.valueOf(this.baseColors.get(name));
            if (!AppUtils.isBlank(color)) {
                return PayUtils.parseColor(color);
            }
        }
        Logger.error("PayThemeReader", StringConcat.concat("getBaseColor:", name));
        // A missing name or blank value falls back to opaque mid-gray; a present value lacking '#'
        // yields -1 from parseColor instead.
        return 0xFF999999;
    }

    //获取所名称的所属资源
    public int getBaseDrawableId(String name) {
        if (this.baseDrawableIds != null && this.baseDrawableIds.containsKey(name)) {
            // Stored values must be Integer objects for this cast to succeed.
            return (Integer) this.baseDrawableIds.get(name);
        }
        Logger.error("PayThemeReader", StringConcat.concat("getBaseDrawableId:", name));
        return -1;
    }
}
