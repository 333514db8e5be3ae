/*
 * Mutable palette of colors held as hex strings, one public field per UI role, with ThemeHolder
 * keeping one shared instance. Many roles share a value, but each field is independent, so
 * changing one leaves the others as they are. Read the Android way (#AARRGGBB), six-digit strings
 * are opaque and eight-digit ones carry a leading alpha byte. The case of the hex digits varies
 * and does not change the color.
 */
package d.a.k.theme;

public class ThemeColors {
    // === Core palette ===
    public String colorWhite = "#FFFFFFFF";           // #FFFFFFFF
    /**
     * With eight digits, FF alpha means fully opaque, the same color as a six-digit #FFFFFF.
     */
    public String colorWhiteAlt = "#FFFFFFFF";        // #FFFFFFFF
    public String colorPageBackground = "#F5F7FA";    // #F5F7FA
    public String colorTextDark = "#222222";          // #222222
    public String colorTextMedium = "#666666";        // #666666
    public String colorTextLight = "#999999";         // #999999
    public String colorAccentGreen = "#00CC44";       // #00CC44
    /**
     * The same red appears again as colorWarningRed.
     */
    public String colorError = "#e32024";             // #e32024

    public String colorTextBlack = "#191919";         // #191919
    public String colorButtonText = "#FFFFFFFF";      // #FFFFFFFF
    public String colorButtonTextDark = "#222222";    // #222222
    public String colorButtonTextWhite = "#FFFFFFFF"; // #FFFFFFFF
    public String colorSubtitle = "#666666";          // #666666
    public String colorAccentGreenAlt = "#00CC44";    // #00CC44
    /**
     * Alpha DB is 219 of 255, so this white is about 86% opaque.
     */
    public String colorOverlayWhite = "#DBffffff";    // #DBffffff
    public String colorDivider = "#e6e6e6";           // #e6e6e6

    public String colorLinkDark = "#222222";          // #222222
    public String colorSuccessLight = "#16e05a";      // #16e05a
    public String colorSuccessMint = "#16e09d";       // #16e09d
    public String colorAccentGreenTwo = "#00CC44";    // #00CC44
    /**
     * Alpha 4D is 77 of 255, about 30% opaque, a translucent form of the solid green; the same
     * tint recurs in the focus, press, select and check roles.
     */
    public String colorAccentGreenTint = "#4D00CC44"; // #4D00CC44
    /**
     * Alpha 1A is 26 of 255, roughly 10% opaque black.
     */
    public String colorShadow = "#1A000000";          // #1A000000

    // === Surfaces & shadows ===
    public String colorCardWhite = "#FFFFFFFF";       // #FFFFFFFF
    public String colorInputWhite = "#FFFFFFFF";      // #FFFFFFFF
    public String colorTabWhite = "#FFFFFFFF";        // #FFFFFFFF
    public String colorPanelWhite = "#FFFFFFFF";      // #FFFFFFFF
    public String colorSheetWhite = "#FFFFFFFF";      // #FFFFFFFF
    /**
     * Alpha 08 is 8 of 255, about 3% opaque black, much fainter than colorShadow.
     */
    public String colorShadowFaint = "#08000000";     // #08000000

    // === Focus & states ===
    public String colorFocusGreen = "#00CC44";        // #00CC44
    /**
     * Each state pairs the solid green with its 30% alpha tint; edit both fields to keep a pair
     * matched.
     */
    public String colorFocusGreenTint = "#4D00CC44";  // #4D00CC44
    public String colorPressGreen = "#00CC44";        // #00CC44
    public String colorPressGreenTint = "#4D00CC44";  // #4D00CC44
    public String colorToggleWhite = "#FFFFFFFF";     // #FFFFFFFF
    public String colorTagWhite = "#FFFFFFFF";        // #FFFFFFFF
    public String colorSelectGreen = "#00CC44";       // #00CC44
    public String colorSelectGreenTint = "#4D00CC44"; // #4D00CC44
    public String colorCheckGreen = "#00CC44";        // #00CC44
    public String colorCheckGreenTint = "#4D00CC44";  // #4D00CC44

    // === Grays & emphasis ===
    public String colorBorderGray = "#eeeeee";        // #eeeeee
    /**
     * The five border fields hold the same light gray but can be set apart.
     */
    public String colorBorderGrayAlt = "#eeeeee";     // #eeeeee
    public String colorBorderGrayTwo = "#eeeeee";     // #eeeeee
    public String colorBorderGrayThree = "#eeeeee";   // #eeeeee
    public String colorBorderGrayFour = "#eeeeee";    // #eeeeee
    public String colorPrimaryGreen = "#00CC44";      // #00CC44
    public String colorWarningRed = "#e32024";        // #e32024
    public String colorIconGreen = "#00CC44";         // #00CC44
    public String colorMutedGray = "#999999";         // #999999
    public String colorHeadingDark = "#222222";       // #222222
    public String colorBodyDark = "#222222";          // #222222
    public String colorCaptionDark = "#222222";       // #222222

    // === Brand / surfaces ===
    public String colorSurfaceGray = "#F7F7F7";       // #F7F7F7
    public String colorBrandGreen = "#00CC44";        // #00CC44
    public String colorBrandGreenLight = "#77F27E";   // #77F27E
    public String colorBrandGreenDeep = "#00CC44";    // #00CC44
    public String colorSurfaceGrayAlt = "#F7F7F7";    // #F7F7F7
}
