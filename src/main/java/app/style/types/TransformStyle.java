/*
 * Non-final serializable GenericStyle subclass, Object-valued, with an empty body.
 */
package app.style.types;

import java.io.Serializable;

public class TransformStyle extends GenericStyle implements Serializable{
}
