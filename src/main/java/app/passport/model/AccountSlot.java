/*
 * Holds per-slot token state in a shared static slot list. setSlotEnabled finds a slot by its id
 * in that list and sets its enabled flag, and when disabling it also discards the slot's token.
 */
package app.passport.model;

import java.util.List;

/**
 * 账户槽位
 */
public class AccountSlot {
    /** 槽位ID */
    public int slotId;
    /** Token */
    public String token;
    /** 是否启用 */
    public boolean enabled;

    /** 所有槽位列表 */
    public static List<AccountSlot> slots;
    public static String sessionKey;
    public static String deviceKey;

    /**
     * 设置槽位启用状态，停用时清除token
     */
    public static boolean setSlotEnabled(int slot, boolean enabled) {
        // A null list or an unmatched id returns false with nothing changed; the first matching
        // slot wins, so any later slot with the same id stays untouched.
        List<AccountSlot> slotList = slots;
        if (slotList != null) {
            for (AccountSlot accountSlot : slotList) {
                if (accountSlot.slotId == slot) {
                    accountSlot.enabled = enabled;
                    if (!enabled) {
                        accountSlot.token = null;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
