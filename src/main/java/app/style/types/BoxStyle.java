/*
 * Final serializable ObjectBaseStyle subclass, so Object-valued, with no members.
 */
package app.style.types;

import java.io.Serializable;

public final class BoxStyle extends ObjectBaseStyle implements Serializable{
}
