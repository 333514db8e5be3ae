/*
 * Defines five consecutive integer codes, 200 through 204, which @Keep protects from removal.
 */
package com.iqiyi.ads.action;

import androidx.annotation.Keep;

@Keep
public class OpenAdInsertitialCode {
    public static final int AD_ONREADY = 200;
    public static final int AD_PRESENT = 201;
    public static final int AD_CLICK= 202;
    public static final int AD_DISMISSED = 203;
    public static final int AD_FAILED = 204;
}
