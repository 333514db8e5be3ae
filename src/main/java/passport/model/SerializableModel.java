/*
 * Empty base type that makes subclasses Java-serializable without adding fields.
 */
package passport.model;

import java.io.Serializable;

public class SerializableModel implements Serializable {

}
