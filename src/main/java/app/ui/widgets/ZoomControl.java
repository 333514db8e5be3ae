package app.ui.widgets;

/**
 * A zoom controller as its view drives it: switched on and off, reset, and asked for the scale.
 */
public interface ZoomControl {
    void setActive(boolean active);

    void reset();

    float getScale();
}
