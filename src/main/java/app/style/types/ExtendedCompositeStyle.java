/*
 * Final serializable ObjectAbstractStyle subclass, Object-valued, with no members.
 */
package app.style.types;

import java.io.Serializable;

public final class ExtendedCompositeStyle extends ObjectAbstractStyle implements Serializable{
}
