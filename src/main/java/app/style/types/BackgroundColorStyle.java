package app.style.types;

import java.io.Serializable;

/**
 * Style holding a background colour int.
 */
public final class BackgroundColorStyle extends IntegerStyle implements Serializable {
}
