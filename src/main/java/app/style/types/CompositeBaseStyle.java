/*
 * Non-final serializable ObjectAbstractStyle subclass; GroupStyle and TextStyle extend it.
 */
package app.style.types;

import java.io.Serializable;

public class CompositeBaseStyle extends ObjectAbstractStyle implements Serializable {
}
