/*
 * Sends a business trace built from fixed fields plus three static values, errNo, partVersion and
 * elapsedMs, which sendTrace reads as they stand at the moment of the call; recordElapsed measures
 * elapsed time and then sends.
 */
package app.pay.pingback2;

import com.iqiyi.basepay.api.QYPayManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TraceReporter {

	public static long elapsedMs;

	public static String partVersion = "0";

	public static String errNo = "0";

	public static void sendTrace() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("tbizid", "8");
		map.put("tcache", "0");
		map.put("tberrmsg", "");
		map.put("", "0");
		map.put("tsubizid", "");
		map.put("", "");
		map.put("tberrno", errNo);
		map.put("", 0L);
		map.put("", 0L);
		map.put("tpartv", partVersion);
		map.put("", 0L);
		map.put("", 0L);
		map.put("", elapsedMs);
		// No trace is sent while the base interface is unset.
		if(QYPayManager.getInstance().getIQYPayBaseInterface()!=null){
			QYPayManager.getInstance().getIQYPayBaseInterface().sendBizTrace(map);
		}
	}

	/** Sends the trace with the milliseconds since startTime (a System.nanoTime value). */
	public static void recordElapsed(long startTime) {
		elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
		// A negative difference is clamped to 0. For example, a start of 1,000,000,000 ns and a
		// current time of 1,250,000,000 ns give 250 ms.
		elapsedMs = elapsedMs > 0 ? elapsedMs : 0;
		sendTrace();
	}
}
