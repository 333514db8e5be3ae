/*
 * Non-final serializable IntegerStyle with no members; ShapeStyle extends it.
 */
package app.style.types;

import java.io.Serializable;

public class BaseIntegerStyle extends IntegerStyle implements Serializable{
}
