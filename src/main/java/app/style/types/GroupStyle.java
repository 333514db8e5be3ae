/*
 * Final CompositeBaseStyle subclass, so Object-valued, with no members.
 */
package app.style.types;

public final class GroupStyle extends CompositeBaseStyle{
}
