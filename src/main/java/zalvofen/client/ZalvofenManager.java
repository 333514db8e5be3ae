/*
 * A process-wide singleton whose public fields hold host-supplied collaborators (locale config,
 * user listener, host action bridge, callbacks) and an extras map. getInstance creates it lazily
 * with double-checked locking, and every field stays null until something assigns it.
 */
package zalvofen.client;

import app.passport.ActionBridge;
import d.a.k.http.CallbackMarker;
import d.a.k.http.ResultMarker;
import app.passport.DetailCallback;

import java.util.HashMap;

public class ZalvofenManager {

    public LocaleHelper config;
    public ResultMarker userListener;
    public ActionBridge hostBridge;
    public EmptyHolder callbackHolder;
    public CallbackMarker actionHandler;
    public DetailCallback detailCallback;
    public HashMap<String, Object> extras;

    public volatile static ZalvofenManager instance;

    public static ZalvofenManager getInstance() {
        if (instance == null) {
            synchronized (ZalvofenManager.class) {
                if (instance == null) {
                    instance = new ZalvofenManager();
                }
            }
        }
        return instance;
    }
}
