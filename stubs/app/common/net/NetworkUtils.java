package app.common.net;
public class NetworkUtils { public static String networkType(android.content.Context c) { return "1"; } }
