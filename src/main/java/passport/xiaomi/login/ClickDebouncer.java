package passport.xiaomi.login;

/**
 * Shared, static click throttle; state is process-wide, not per screen.
 */
public class ClickDebouncer {
   public static boolean debounceEnabled = true;
   public static long lastClickTime;
   public static long previousClickTime;

   // true when called again within 2.5 seconds of the last accepted click
   public static boolean isRapidClick() {
      long now = System.currentTimeMillis();
      // A rejected click does not move lastClickTime, so the 2.5 s window runs from the last
      // accepted click.
      if ((now - lastClickTime) < 2500L) {
         return true;
      }
      lastClickTime = now;
      return false;
   }
}
