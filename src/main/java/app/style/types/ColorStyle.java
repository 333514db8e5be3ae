package app.style.types;

import java.io.Serializable;

/**
 * Style holding a colour int.
 */
public final class ColorStyle extends IntegerStyle implements Serializable {
}
