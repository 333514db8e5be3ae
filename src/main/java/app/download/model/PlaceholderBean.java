/*
 * Empty serializable class that declares no fields or methods.
 */
package app.download.model;

import java.io.Serializable;

public class PlaceholderBean implements Serializable {
}
