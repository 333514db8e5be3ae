package app.ui.theme;

import d.a.k.theme.ThemeHolder;

/**
 * Colours of the sign-in pages' loading indicators, taken from the passport theme: the loading
 * arc is drawn in the theme's accent green.
 */
public final class PassportTheme {
    public static String loadingColor = ThemeHolder.INSTANCE.colors.colorAccentGreen;

    private PassportTheme() {
    }
}
