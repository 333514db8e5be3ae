package app.style.types;

import java.io.Serializable;

/**
 * Style holding a background gradient value.
 */
public final class BackgroundGradientStyle extends ObjectBaseStyle implements Serializable {
}
