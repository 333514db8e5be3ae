/*
 * Final serializable BaseIntegerStyle subclass, hence Integer-valued through IntegerStyle.
 */
package app.style.types;

import java.io.Serializable;

public final class ShapeStyle extends BaseIntegerStyle implements Serializable{
}
