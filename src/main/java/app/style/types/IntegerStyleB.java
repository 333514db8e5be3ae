/*
 * Final serializable IntegerStyle subclass with an empty body.
 */
package app.style.types;

import java.io.Serializable;

public final class IntegerStyleB extends IntegerStyle implements Serializable{
}
