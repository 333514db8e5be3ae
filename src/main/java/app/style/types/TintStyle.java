/*
 * Final serializable GenericStyle subclass holding Object values; no members.
 */
package app.style.types;

import java.io.Serializable;

public final class TintStyle extends GenericStyle implements Serializable {
}
