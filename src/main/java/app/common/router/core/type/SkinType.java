package app.common.router.core.type;

/**
 * Where a skin comes from: the app's default look, a theme the user picked, or an operation
 * (campaign) skin.
 */
public enum SkinType {
    TYPE_DEFAULT,
    TYPE_THEME,
    TYPE_OPERATION
}
