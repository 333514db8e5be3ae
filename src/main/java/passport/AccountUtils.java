package passport;

import psdk.core.account.common.PassportUtils;

/**
 * The logged-in user's account state (icon, VIP status and the rest) as the passport pages read
 * it; every helper is PassportUtils'.
 */
public class AccountUtils extends PassportUtils {
}
