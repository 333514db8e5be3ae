/*
 * Declares an empty class with no fields or methods.
 */
package d.a.s.a.b.placeholder;

public class PlaceholderStub {
}
