/*
 * Empty abstract base type with no members or behavior of its own.
 */
package app.util5;

public abstract  class BaseBean {
}
