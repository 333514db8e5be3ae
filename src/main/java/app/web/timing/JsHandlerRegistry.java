/*
 * Shared registry that maps a JS action name to the set of handlers for it. getInstance creates
 * the single instance lazily under the class lock.
 */
package app.web.timing;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class JsHandlerRegistry {

    public static JsHandlerRegistry INSTANCE;

    public HashMap<String, Set<Handler2>> handlers = null;

    public static synchronized JsHandlerRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new JsHandlerRegistry();
        }
        return INSTANCE;
    }

    public JsHandlerRegistry() {
        handlers = new HashMap<>();
    }


    /**
     * A name can have several handlers. Adding the same handler twice keeps one copy because the
     * set is a HashSet, and a null name is refused with false.
     */
    public boolean register(String handleName, Handler2 handle) {
        if (handleName == null) {
            return false;
        }
        Set<Handler2> set = handlers.get(handleName);
        if (set == null) {
            set = new HashSet<Handler2>();
        }
        set.add(handle);
        handlers.put(handleName, set);
        return true;
    }

    /**
     * Empties the handler set but keeps the name as a key. Returns true whenever the key exists,
     * even if its set was already empty.
     */
    public boolean unregister(String handleName) {
        if (handleName == null) {
            return false;
        }
        if (handlers.get(handleName) != null) {
            handlers.get(handleName).clear();
            return true;
        }
        return false;
    }


    /**
     * 处理JS action的接口类
     */
    public interface Handler2 {
        /**
         * A handler answers the page through the callback it is given.
         */
        public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback);
    }
}
