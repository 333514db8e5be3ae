/*
 * Contract with a single no-argument reset method for implementers to define.
 */
package app.api;

public interface Resettable {

    void reset();

}
