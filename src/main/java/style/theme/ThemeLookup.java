/*
 * Process-wide theme lookup backed by a static concurrent map and reached through INSTANCE, which
 * ThemeManager uses as its default theme provider.
 */
package style.theme;

import java.util.concurrent.ConcurrentHashMap;

import app.callbacks.ValueLookup;

public final class ThemeLookup implements ValueLookup<String, Theme> {
  public static final ConcurrentHashMap<String, Theme> themes;
  public static final ThemeLookup INSTANCE;

  @Override
  public Theme get(String key) {
    synchronized(this) {
      // A null key makes the map throw NullPointerException.
      Theme theme = (Theme)themes.get(key);
      return theme;
    }
  }

  static {
    themes = new ConcurrentHashMap<String, Theme>(1);

    ThemeLookup lookup = new ThemeLookup();
    INSTANCE = lookup;
  }
}
