/*
 * Keeps a process-wide list of bridge action names: the single instance, made lazily by
 * getInstance, fills the static registeredActions list when constructed, joining each suffix to
 * one of the two prefixes in BridgeState.
 */
package app.jsbridge.registry;

import java.util.ArrayList;
import java.util.List;

public class ActionRegistry {

    /**
     * volatile lets a thread that sees a non-null instance also see its finished constructor work,
     * which the double-checked getInstance relies on.
     */
    public static volatile ActionRegistry instance;
    /**
     * Static, so every construction appends to the same list; a second construction would add each
     * name again.
     */
    public static List<String> registeredActions = new ArrayList<>();

    /**
     * The prefixes are read here, so changing BridgeState.actionPrefix afterwards leaves the
     * stored names unchanged.
     */
    public ActionRegistry(){

        // Twenty-five names use actionPrefix, e.g. "JSBRIDGE_" + "SHARE" gives "JSBRIDGE_SHARE".
        registeredActions.add(BridgeState.actionPrefix + "SHARE");
        registeredActions.add(BridgeState.actionPrefix + "SHARE_DATA");
        registeredActions.add(BridgeState.actionPrefix + "GET_DEVICEID");
        registeredActions.add(BridgeState.actionPrefix + "GET_QIYI_DEVICE_ID");
        registeredActions.add(BridgeState.actionPrefix + "GET_COORDINATES");
        registeredActions.add(BridgeState.actionPrefix + "HIDE_MENU");
        registeredActions.add(BridgeState.actionPrefix + "SCAN_QRCODE");
        registeredActions.add(BridgeState.actionPrefix + "SHOW_MENU");
        registeredActions.add(BridgeState.actionPrefix + "PASSPORT_AUTH");
        registeredActions.add(BridgeState.actionPrefix + "SELECT_IMAGE");
        registeredActions.add(BridgeState.actionPrefix + "LONGPRESSED_EVENT");
        registeredActions.add(BridgeState.actionPrefix + "GET_ADEXTRASINFO");
        registeredActions.add(BridgeState.actionPrefix + "PAGE_LIFECYCLE");
        registeredActions.add(BridgeState.actionPrefix + "OPEN_ADDRESS_BOOK");
        registeredActions.add(BridgeState.actionPrefix + "SAVE_GIF");
        registeredActions.add(BridgeState.actionPrefix + "FLUSH_DOWNLOAD_STATUS");
        registeredActions.add(BridgeState.actionPrefix + "CLICK_NOTIFICATION");
        registeredActions.add(BridgeState.actionPrefix + "SHOW_TIPS");
        registeredActions.add(BridgeState.actionPrefix + "UPDATE_TITLEBAR_STYLE");
        registeredActions.add(BridgeState.actionPrefix + "CLOSE_DIALOG");
        registeredActions.add(BridgeState.actionPrefix + "PRE_LOAD_FINISH");
        registeredActions.add(BridgeState.actionPrefix + "HIDE_BOTTOM_BTN");
        registeredActions.add(BridgeState.actionPrefix + "CLOSE_PAGE");
        registeredActions.add(BridgeState.actionPrefix + "SET_TORCH");
        registeredActions.add(BridgeState.actionPrefix + "SET_TRACK_DATA");

        // Seventeen names use actionIdPrefix, e.g. "JSBRIDGE_ACTION_ID_INIT_BD"; since that prefix
        // itself begins with "JSBRIDGE_", a startsWith check on actionPrefix matches these too.
        registeredActions.add(BridgeState.actionIdPrefix + "INIT_BD");
        registeredActions.add(BridgeState.actionIdPrefix + "NEW_REWARDED_VIDEO");
        registeredActions.add(BridgeState.actionIdPrefix + "REWARDED_LOAD_AD");
        registeredActions.add(BridgeState.actionIdPrefix + "REWARDED_IS_READY");
        registeredActions.add(BridgeState.actionIdPrefix + "REWARDED_SHOW_AD");
        registeredActions.add(BridgeState.actionIdPrefix + "REWARDED_PAUSE");
        registeredActions.add(BridgeState.actionIdPrefix + "REWARDED_RESUME");
        registeredActions.add(BridgeState.actionIdPrefix + "REWARDED_SET_APP_SID");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_NEW");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_NEW_VIDEO");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_LISTENER");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_LOAD_AD");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_SHOW_AD");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_IS_READY");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_DESTROY");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_LOAD_AD_FOR_VIDEO");
        registeredActions.add(BridgeState.actionIdPrefix + "INTERSTITIAL_SHOW_AD_FOR_VIDEO");

    }

    public static ActionRegistry getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each constructing and doubling the list.
        if (instance == null) {
            synchronized (ActionRegistry.class) {
                if (instance == null){
                    instance = new ActionRegistry();
                }
            }
        }
        return instance;
    }

}
