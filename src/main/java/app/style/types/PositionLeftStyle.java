package app.style.types;

import java.io.Serializable;

/**
 * Style holding a flex left position value (dp or percent), like the width and height styles.
 */
public final class PositionLeftStyle extends ObjectBaseStyle implements Serializable {
}
