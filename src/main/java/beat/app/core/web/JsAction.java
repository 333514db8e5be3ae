package beat.app.core.web;

/**
 * The actions a web page can ask of the app through the JS bridge's action(name, params) call;
 * each action's name is the text the page sends.
 */
public enum JsAction {
    enterBrand("enterBrand"),
    enterProducer("enterProducer"),
    configShareParams("configShareParams"),
    share("share"),
    login("login"),
    enterWebView("enterWebView"),
    checkActivityPermissions("checkActivityPermissions"),
    applyActivityPermissions("applyActivityPermissions"),
    getAuthCookie("getAuthCookie"),
    getRawInfo("getRawInfo"),
    enterBeatDetail("enterBeatDetail"),
    enterFloatingPlay("enterFloatingPlay"),
    enterMyBeats("enterMyBeats");

    private final String action;

    JsAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
