/*
 * Holds the bridge action identifiers for the ad actions and the helper the answering actions use
 * to shape their response. Each of the 20 identifiers is BridgeState.actionIdPrefix followed by a
 * fixed upper-case name, so they share one prefix and differ only in the suffix.
 */
package d.a.t.download.openad;

import java.util.Arrays;

import app.device.util.DeviceUtils;
import app.jsbridge.registry.BridgeState;

import org.json.JSONObject;

public class OpenAdBridgeConstants
{
  /**
   * Each value is computed once, when this class is initialized, so it holds the prefix as it
   * stood then; later changes to BridgeState.actionIdPrefix do not reach these constants.
   */
  public static final String BANNER_DESTROY_ACTION = BridgeState.actionIdPrefix + "BANNER_DESTROY";
  public static final String BANNER_SET_ALPHA_ACTION = BridgeState.actionIdPrefix + "BANNER_SET_ALPHA";
  public static final String BANNER_SET_BACKGROUND_COLOR_ACTION = BridgeState.actionIdPrefix + "BANNER_SET_BACKGROUND_COLOR";
  public static final String INIT_BD_ACTION = BridgeState.actionIdPrefix + "INIT_BD";
  public static final String INTERSTITIAL_DESTROY_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_DESTROY";
  public static final String INTERSTITIAL_IS_READY_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_IS_READY";
  public static final String INTERSTITIAL_LISTENER_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_LISTENER";
  public static final String INTERSTITIAL_LOAD_AD_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_LOAD_AD";
  public static final String INTERSTITIAL_LOAD_AD_FOR_VIDEO_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_LOAD_AD_FOR_VIDEO";
  public static final String INTERSTITIAL_NEW_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_NEW";
  public static final String INTERSTITIAL_NEW_VIDEO_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_NEW_VIDEO";
  public static final String INTERSTITIAL_SHOW_AD_ACTION = BridgeState.actionIdPrefix + "INTERSTITIAL_SHOW_AD";
  public static final String NEW_BANNER_AD_ACTION = BridgeState.actionIdPrefix + "NEW_BANNER_AD";
  public static final String NEW_REWARDED_VIDEO_ACTION = BridgeState.actionIdPrefix + "NEW_REWARDED_VIDEO";
  public static final String REWARDED_IS_READY_ACTION = BridgeState.actionIdPrefix + "REWARDED_IS_READY";
  public static final String REWARDED_LOAD_AD_ACTION = BridgeState.actionIdPrefix + "REWARDED_LOAD_AD";
  public static final String REWARDED_PAUSE_ACTION = BridgeState.actionIdPrefix + "REWARDED_PAUSE";
  public static final String REWARDED_RESUME_ACTION = BridgeState.actionIdPrefix + "REWARDED_RESUME";
  public static final String REWARDED_SET_APP_SID_ACTION = BridgeState.actionIdPrefix + "REWARDED_SET_APP_SID";
  public static final String REWARDED_SHOW_AD_ACTION = BridgeState.actionIdPrefix + "REWARDED_SHOW_AD";
  
  // Wraps the data object and the result code into the bridge response.
  public static JSONObject buildResult(JSONObject data, int result)
  {
    // Keys and values are matched by position in the two lists, so "data" pairs with data and
    // "result" with the code. buildResult(new JSONObject(), 1) thus carries an empty data object
    // and result 1. Reordering only one of the lists would mislabel the fields.
    return DeviceUtils.buildJson(Arrays.asList(new String[] { "data", "result" }), Arrays.asList(new Object[] { data, result }));
  }
}
