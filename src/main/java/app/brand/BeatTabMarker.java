/*
 * Empty interface that holds an empty nested Marker interface and declares no methods.
 */
package app.brand;

public interface BeatTabMarker {

  interface Marker {


  }
}
