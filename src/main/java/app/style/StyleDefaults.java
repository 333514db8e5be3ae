package app.style;

/**
 * Holds no members.
 */
public final class StyleDefaults{
}
