package app.common.router.core.type;

/**
 * The pages a skin applies to; SCOPE_ALL is every registered skin view.
 */
public enum SkinScope {
    SCOPE_ALL
}
