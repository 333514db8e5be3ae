package app.label;

/**
 * Labeled with a string.
 */

public interface Labeled {

    /**
     * @return the label.
     */
    String getLabel();
}
