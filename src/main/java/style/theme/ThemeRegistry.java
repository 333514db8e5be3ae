/*
 * Static holder of the theme resource manager and the map of registered theme entries, both of
 * which ThemeManager.getTheme consults when it resolves a theme by name.
 */
package style.theme;

import java.util.concurrent.ConcurrentHashMap;

import app.res.download.ResDownloaderManager;

public final class ThemeRegistry {
  public static final ResDownloaderManager<Theme> themeRegistry;
  public static final ConcurrentHashMap<String, ThemeInfo> themeEntries;
  // never instantiated; the registry is used through its static fields
  public static final ThemeRegistry INSTANCE;

  static {
    INSTANCE = null;
    themeRegistry = new ResDownloaderManager();
    themeEntries = new ConcurrentHashMap<String, ThemeInfo>(2);
  }
}
