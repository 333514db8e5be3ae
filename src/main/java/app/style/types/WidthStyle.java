/*
 * Final serializable IntegerStyle subclass carrying Integers; all behaviour is inherited.
 */
package app.style.types;

import java.io.Serializable;

public final class WidthStyle extends IntegerStyle implements Serializable{
}
