/*
 * Final serializable CompositeBaseStyle subclass, Object-valued; empty body.
 */
package app.style.types;

import java.io.Serializable;

public final class TextStyle extends CompositeBaseStyle implements Serializable{
}
