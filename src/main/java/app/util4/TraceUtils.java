/*
 * Builds page context for log records from the lifecycle event queue held by MonitorHub, and
 * parses a sampling ratio string into a numerator and denominator pair. resolveLastPage names the
 * last event's class, prefixed by the most recent activity class when the last event is not an
 * activity itself. attachPageInfo writes that name and the whole queue's text into a JSONObject.
 */
package app.util4;

import app.monitor.block.MonitorHub;

import com.qualafen.crashreporter.core.ApmLifecycleObserver;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceUtils {
    /**
     * Captured when this class is first initialized.
     */
    public static final long START_TIME = System.currentTimeMillis();

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used by several
     * threads at once.
     */
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

    /**
     * For events [com.x.MainActivity, com.x.HomeFragment], the last class lacks "activity" and the
     * backward scan finds MainActivity, so the result is "com.x.MainActivity-HomeFragment". An
     * empty queue gives "no_trace".
     */
    public static String resolveLastPage(LinkedList<ApmLifecycleObserver.LifecycleEvent> eventQueue) {
        String page = null;
        if (eventQueue.size() > 0) {
            String className = eventQueue.getLast().className;
            if(className == null) {
                return "no_trace";
            }
            // A case-insensitive substring test, so any class name containing "activity" counts.
            if (className.toLowerCase().contains("activity")) {
                page = className;
            } else {
                String activityName = null;
                int size = eventQueue.size();
                // The pre-decrement starts at size-1, which is the last event itself, and stops
                // after index 0, so the first event is examined too.
                while (--size >= 0) {
                    ApmLifecycleObserver.LifecycleEvent event = eventQueue.get(size);
                    if (event.className.toLowerCase().contains("activity")) {
                        activityName = event.className;
                        break;
                    }
                }
                if (activityName != null) {
                    // A name without dots splits to itself, so "HomeFragment" yields
                    // "MainActivity-HomeFragment".
                    String[] simpleNames = className.split("\\.");
                    if (simpleNames != null && simpleNames.length > 0) {
                        page = activityName + "-" + simpleNames[simpleNames.length - 1];
                    } else if (simpleNames != null && simpleNames.length == 0) {
                        page = activityName + "-" + className;
                    } else {
                        page = className;
                    }
                } else {
                    // When no activity appears anywhere in the queue, the bare class name is used.
                    page = className;
                }
            }
            return page;
        }
        return "no_trace";
    }
    /**
     * Mutates and returns the same JSONObject; null input returns null.
     */
    public static JSONObject attachPageInfo(JSONObject logObject) {
        if(logObject == null) {
            return logObject;
        }
        String lastPage = null;
        // MonitorHub.instance and its lifecycleObserver must already be set when this runs.
        LinkedList<ApmLifecycleObserver.LifecycleEvent> eventQueue = MonitorHub.instance.lifecycleObserver.events;
        try {
            if (eventQueue.size() > 0) {
                lastPage = resolveLastPage(eventQueue);
                // LifeCycleTrace holds the queue's toString, whose format depends on
                // LifecycleEvent.toString.
                String lastTrace = eventQueue.toString();
                logObject.put("LastPage", lastPage);
                logObject.put("LifeCycleTrace", lastTrace);
                return logObject;
            } else {
                logObject.put("LastPage", "no_trace");
                logObject.put("LifeCycleTrace", "no_trace");
                return logObject;
            }
        } catch (JSONException e1) {
            // A put failure is printed, and the object is returned with whatever was already
            // added.
            e1.printStackTrace();
            return logObject;
        }
    }

    /**
     * Returns {numerator, denominator} for a probability written as a decimal string, keeping as
     * many decimal places as the string has.
     */
    public static int[] parseSamplingRatio(String ratioStr) {
        // {0, 100} is the default result.
        int[] ratio = new int[]{0, 100};
        try {
            double value = Double.parseDouble(ratioStr);
            // Values are clamped to [0, 1], so "1.5" gives {100, 100} and "-2" gives {0, 100}.
            value = value > 1 ? 1 : value;
            value = value < 0 ? 0 : value;
            // A tolerance of 1e-7 treats values this close to 1 or 0 as exact.
            if (Math.abs(value - 1) < 0.0000001) {
                ratio[0] = 100;
                ratio[1] = 100;
            } else if (Math.abs(value) < 0.0000001) {
                ratio[0] = 0;
                ratio[1] = 100;
            } else {
                int dotIndex = ratioStr.indexOf(".");//找到小数点开始的位置
                int floatLength = ratioStr.length() - dotIndex - 1;//小数位数
                // With no dot, dotIndex is -1 and floatLength is the whole length: "5e-1" parses
                // to 0.5 and gives {5000, 10000}.
                if (floatLength <= 0) {
                    ratio[0] = 0;
                    ratio[1] = 100;
                } else {
                    // For "0.25", floatLength is 2, the denominator 100 and the numerator 25;
                    // "0.005" gives {5, 1000}. Ten or more decimal places push 10^n past int
                    // range, where the cast clamps to Integer.MAX_VALUE.
                    ratio[1] = (int) Math.pow(10, floatLength);
                    // Rounding before the int cast keeps floating error from lowering the result;
                    // for example 0.29*100 gives 29.
                    ratio[0] = (int) Math.round(ratio[1] * value);
                }
            }
        } catch (Exception e) {
            // Null or unparseable input makes parseDouble throw, which resets the result to {0,
            // 100}.
            ratio[0] = 0;
            ratio[1] = 100;
        }
        return ratio;
    }
}
