package style.render.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.qyui.style.render.manager.ViewRenderManagerRetriever;

import java.util.HashMap;

import app.callbacks.ValueLookup;
import app.res.download.Res;
import app.res.download.ResDownloaderManager;
import style.render.manager.RenderManager;
import style.theme.StringLookup;
import style.theme.Theme;
import style.theme.ThemeLookup;
import style.theme.ThemeRegistry;

public final class ThemeManager {
  public String name;
  public Theme theme;
  public final ViewRenderManagerRetriever renderManagerRetriever;

  public ThemeManager(String name, int mask) {
    // the name argument is not used; bit 1 selects the default name
    this.name = (mask & 1) != 0 ? "base_layout" : null;
    // One retriever per manager, created with this manager and a null second argument.
    this.renderManagerRetriever = new ViewRenderManagerRetriever(this, null);
    this.theme = null;
  }

  private static final ThemeManager getInstance() {
    // Double-checked lock; instance is volatile and is only set once fully built.
    if (ThemeManager.instance == null) {
      synchronized (ThemeManager.class) {
        if (ThemeManager.instance == null) {
          // init assigns instance itself, after its name and theme are set.
          Initializer.init();
        }
      }
    }
    final ThemeManager instance = ThemeManager.instance;

    return instance;
  }

  public static final String getThemeName(@NonNull Context context) {
    // Returns null when no name mapping exists for the current theme name.
    String themeName = nameLookup.get(ThemeManager.getInstance().name);

    return themeName;
  }

  public static final RenderManager getRenderManager(@NonNull Context context) {
    RenderManager renderManager = ThemeManager.getInstance().renderManagerRetriever
        .getRenderManager(context);

    return renderManager;
  }

  @Nullable
  public final Theme getTheme() {
    // A theme once found is cached; a null result is looked up again on the next call.
    if (theme == null) {
      ResDownloaderManager<Theme> registry = ThemeRegistry.themeRegistry;
      Res res = (Res) registry.resources.get(this.name);
      Theme found = res != null ? (Theme) res.result : null;
      // an entry registered whose theme has not loaded yet gives null, and is looked up again
      if (found == null && ThemeRegistry.themeEntries.get(this.name) != null) {
        return null;
      }
      theme = found;
    }
    return theme;
  }

  public static final class Initializer {

    public static void init() {
      // Mask 1 sets the name to "base_layout" before the theme is looked up.
      ThemeManager manager = (new ThemeManager(null, 1));

      manager.theme = themeProvider.get(manager.name);

      // A non-null name mapping loads the theme before the instance is published.
      if (nameLookup.get(manager.name) != null) {
        manager.getTheme();
      }

      String themeName = nameLookup.get(manager.name);
      ThemeManager.instance = manager;
    }
  }

  /**
   * Public and replaceable; a replacement only affects later lookups.
   */
  @NonNull public static ValueLookup<String, String> nameLookup = (new StringLookup());

  public static volatile ThemeManager instance;
  /**
   * Filled by no code shown here.
   */
  public static final HashMap<String, ThemeManager> instances = new HashMap<String, ThemeManager>();
  @NonNull public static ValueLookup<String, Theme> themeProvider = (ThemeLookup.INSTANCE);
}
