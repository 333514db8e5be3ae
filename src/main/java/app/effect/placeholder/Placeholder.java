/*
 * Empty final class with no members and no behavior.
 */
package app.effect.placeholder;

public final class Placeholder {
}
