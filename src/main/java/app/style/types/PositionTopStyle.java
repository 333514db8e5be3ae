package app.style.types;

import java.io.Serializable;

/**
 * Style holding a flex top position value (dp or percent), like the width and height styles.
 */
public final class PositionTopStyle extends ObjectBaseStyle implements Serializable {
}
