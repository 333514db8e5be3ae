/*
 * Joins log arguments into one message string. It reuses one string builder per thread for
 * messages with several arguments.
 */
package app.pingback.log;

import pingback.api.PingbackTag;

public final class DefaultLogger implements PingbackTag {

    public static ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
		@Override
		public StringBuilder initialValue() {
			return new StringBuilder();
		}
	};

     /**
      * Read by PingbackLogger.isEnabled, so it gates every PingbackLogger output.
      */
     public static boolean enabled = false;
	
	/**
	 * Null arguments are skipped when there are several, so format("a", null, 1) gives "a1". A
	 * single null argument gives "null". The builder is cleared before use, so the next call on
	 * the same thread reuses it.
	 */
	public static String format(Object... args) {
		switch (args.length) {
		case 0:
			return "";
		case 1:
			return String.valueOf(args[0]);
		default:
			StringBuilder buffer = builderCache.get();
			if (buffer == null) {
				buffer = new StringBuilder();
			} else {
				buffer.setLength(0);
			}
			
			for (Object arg : args) {
				if (arg != null) {
					buffer.append(arg);
				}
			}
			
			return buffer.toString();
		}
	}
}
