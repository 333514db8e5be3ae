/*
 * Instances carry no fields; the constructor takes a capacity hint and only passes it to a
 * StringBuilder.
 */
package app.util5;

public class SizedBuilder {
    public SizedBuilder(int sizeHint) {
        new StringBuilder(sizeHint);
    }
}
