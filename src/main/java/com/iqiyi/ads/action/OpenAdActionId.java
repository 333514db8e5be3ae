/*
 * Defines integer action codes grouped in numeric blocks of thousands; @Keep stops code shrinking
 * from removing the class or its constants.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

@Keep
public class OpenAdActionId {
    public static final int ACTION_ID_INIT_BD = 1000;

    //Rewarded Ad
    public static final int ACTION_ID_NEW_REWARDED_VIDEO = 2000;
    /**
     * The 2000 block runs consecutively from its base, through 2001 to 2005.
     */
    public static final int ACTION_ID_REWARDED_LOAD_AD = 2001;
    public static final int ACTION_ID_REWARDED_IS_READY = 2002;
    public static final int ACTION_ID_REWARDED_SHOW_AD = 2003;
    public static final int ACTION_ID_REWARDED_PAUSE = 2004;
    public static final int ACTION_ID_REWARDED_RESUME = 2005;

    //Banner Ad
    public static final int ACTION_ID_NEW_BANNER_AD = 3000;
    public static final int ACTION_ID_BANNER_SET_LAYOUT_PARAMS = 3001;
    public static final int ACTION_ID_BANNER_SET_ALPHA = 3002;
    public static final int ACTION_ID_BANNER_SET_BACKGROUND_COLOR = 3003;
    public static final int ACTION_ID_BANNER_DESTROY = 3004;

    //Insertitial Ad
    public static final int ACTION_ID_INTERSTITIAL_NEW = 4000;
    /**
     * 4001 to 4008 continue the 4000 block without gaps.
     */
    public static final int ACTION_ID_INTERSTITIAL_NEW_VIDEO = 4001;
    public static final int ACTION_ID_INTERSTITIAL_LISTENER = 4002;
    public static final int ACTION_ID_INTERSTITIAL_LOAD_AD = 4003;
    public static final int ACTION_ID_INTERSTITIAL_IS_READY = 4004;
    public static final int ACTION_ID_INTERSTITIAL_DESTROY = 4005;
    public static final int ACTION_ID_INTERSTITIAL_LOAD_AD_FOR_VIDEO = 4006;
    public static final int ACTION_ID_INTERSTITIAL_SHOW_AD = 4007;
    public static final int ACTION_ID_INTERSTITIAL_SHOW_AD_FOR_VIDEO = 4008;
    /**
     * 4011 sits in the 4000 block after 4008, leaving 4009 and 4010 unassigned.
     */
    public static final int ACTION_ID_REWARDED_SET_APP_SID = 4011;
}
