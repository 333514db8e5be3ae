package app.style.types;

import java.io.Serializable;

/**
 * Style holding a flex right position value (dp or percent), like the width and height styles.
 */
public final class PositionRightStyle extends ObjectBaseStyle implements Serializable {
}
