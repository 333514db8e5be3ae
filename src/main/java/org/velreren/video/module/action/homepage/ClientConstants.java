/*
 * Bit flags for push switches: action flags use bits 0 to 6, which MASK_ACTION (0x7f) selects, and
 * the API flags use bit 7 (128) and bit 8 (256).
 */
package org.velreren.video.module.action.homepage;

import androidx.annotation.Keep;

@Keep
public final class ClientConstants {

    public static final int PUSH_SWITCH_API_CANSHOW    = 0x01 << 7;
    public static final int PUSH_SWITCH_API_SHOW_DIRECT = 0x01 << 8;

    public static final int PUSH_SWITCH_ACTION_BOOK     = 0x01;
    public static final int PUSH_SWITCH_ACTION_DOWNLOAD = 0x01 << 1;
    public static final int PUSH_SWITCH_ACTION_SUBSCRIBE = 3;

    public static final int MASK_ACTION = 0x7f;

}
