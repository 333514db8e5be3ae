package app.authcheck;
public class PassportHelper { public static void logUploaderDebug(String a, String b) {} public static void logUploaderWarn(String a, String b) {} public static java.io.File getExternalDir(android.content.Context c, String s) { return null; } }
