package app.style.types;

import java.io.Serializable;

/**
 * Style holding a background shadow value.
 */
public final class BackgroundShadowStyle extends ObjectBaseStyle implements Serializable {
}
