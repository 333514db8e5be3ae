/*
 * Serializable, non-final ObjectBaseStyle subclass with no members; SpacingStyle extends it.
 */
package app.style.types;

import java.io.Serializable;

public class BaseCompositeStyle extends ObjectBaseStyle implements Serializable{
}
