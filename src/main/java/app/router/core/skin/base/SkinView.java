package app.router.core.skin.base;

/**
 * A view that takes the current skin. The router keeps registered views weakly and hands each
 * the skin in force when it registers and whenever the skin changes.
 */
public interface SkinView {

    /**
     * Shows the given skin.
     */
    void apply(SkinSource skin);
}
