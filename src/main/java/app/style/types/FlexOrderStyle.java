package app.style.types;

import java.io.Serializable;

/**
 * Style holding a flex order (an Integer), like OrderStyle.
 */
public final class FlexOrderStyle extends IntegerStyle implements Serializable {
}
