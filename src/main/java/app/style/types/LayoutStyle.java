/*
 * Final serializable ContainerStyle subclass, Object-valued, declaring no members.
 */
package app.style.types;

import java.io.Serializable;

public final class LayoutStyle extends ContainerStyle implements Serializable{
}
