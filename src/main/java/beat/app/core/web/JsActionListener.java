package beat.app.core.web;

/**
 * The page host of the beat JS bridge: JsNativeMethod hands it the actions it does not handle
 * itself (configShareParams and share) with the parameters the page sent, already parsed.
 */
public interface JsActionListener {
    void onJsAction(String jsAction, Object params);
}
