/*
 * Empty contract interface that nests an empty Callback2 interface and declares no methods.
 */
package app.api;

public interface MainContracts {

    public interface Callback2 {
    }
}
