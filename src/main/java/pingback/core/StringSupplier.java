/*
 * Produces a string on demand; ParamStore calls it each time it applies parameters.
 */
package pingback.core;

public interface StringSupplier {

    String get();

}
