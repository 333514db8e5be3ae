package app.webbridge;

/**
 * A host activity that can switch its page between the immersive mode and the normal one, as the
 * page asks through ModeHandler.
 */
public interface ActivityAdapter {
    void setMode(boolean immersive);
}
