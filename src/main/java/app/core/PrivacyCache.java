package app.core;

// -2 marks a period that has not been read from preferences yet.
public class PrivacyCache {
  /**
   * Stays false until a check passes.
   */
  public static boolean privacyChecked = false;
  public static long blockApiPeriod = -2L;
  public static long majorApiPeriod = -2L;
  public static long normalApiPeriod = -2L;
}
