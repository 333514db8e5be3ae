package fingerprint.check;
public class BankCardLog { public static String md5(java.io.File f) { return "x"; } public static void checkArgument(boolean b, Object o) {} }
