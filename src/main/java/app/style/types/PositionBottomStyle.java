package app.style.types;

import java.io.Serializable;

/**
 * Style holding a flex bottom position value (dp or percent), like the width and height styles.
 */
public final class PositionBottomStyle extends ObjectBaseStyle implements Serializable {
}
