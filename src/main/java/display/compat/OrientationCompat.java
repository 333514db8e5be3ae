/*
 * Requests an activity orientation while working around the Android 8.0 rule that a translucent or
 * floating activity targeting a higher SDK may not request a fixed orientation. In that case it
 * briefly makes the window opaque through the hidden convertFromTranslucent, sets the orientation,
 * then restores translucency with convertToTranslucent. That last call gets a do-nothing listener
 * built from NullInvocationHandler and the activity's own ActivityOptions. Hidden methods are
 * looked up once and kept in static fields. Each reflective step reports its own failure and
 * carries on, so a failed step does not stop the orientation request.
 */
package display.compat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;

public class OrientationCompat {

    /**
     * Lazily resolved and made accessible on first use, then reused by later calls.
     */
    public static Method convertFromTranslucentMethod;
    public static Method convertToTranslucentMethod;
    public static Method getActivityOptionsMethod;

    /**
     * Reads the hidden Activity.getActivityOptions reflectively; returns null when it cannot be
     * reached, and that null is what convertToTranslucent then receives.
     */
    public static ActivityOptions getActivityOptions(Activity activity) {
        ActivityOptions activityOptions = null;
        try {
            if (getActivityOptionsMethod == null) {
                getActivityOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
                getActivityOptionsMethod.setAccessible(true);
            }
            activityOptions = (ActivityOptions) getActivityOptionsMethod.invoke(activity);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            ExceptionUtils.reportThrowable(e);
        }
        return activityOptions;
    }

    public static void setOrientation(Activity activity, int requestedOrientation) {
        boolean isFixedOrientationApi26;
        boolean isFixedOrientationApi26Landscape;
        boolean isFixedOrientationApi26Portrait;

        // The workaround is considered only when running on API 26 exactly and targetSdkVersion is
        // above 26; everywhere else the plain request path at the end is taken.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || activity.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.O) {
            isFixedOrientationApi26 = false;
        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                isFixedOrientationApi26Landscape = true;
            } else {
                isFixedOrientationApi26Landscape = false;
            }
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                isFixedOrientationApi26Portrait = true;
            } else {
                isFixedOrientationApi26Portrait = false;
            }
            // Only the landscape and portrait variants count as fixed; values such as sensor or
            // unspecified go through the plain request path.
            isFixedOrientationApi26 = isFixedOrientationApi26Landscape || isFixedOrientationApi26Portrait;
        }

        if (isFixedOrientationApi26) {
            TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                    android.R.attr.windowSwipeToDismiss, android.R.attr.windowIsFloating});

            // Indices follow the attribute array order: 0 windowIsTranslucent, 1
            // windowSwipeToDismiss, 2 windowIsFloating.
            boolean windowIsTranslucent = ta.getBoolean(0, false);

            boolean windowIsFloating = ta.getBoolean(2, false);
            boolean windowCanSlideDismiss = ta.getBoolean(1, false);
            // A swipe-to-dismiss window with no explicit windowIsTranslucent value is treated as
            // translucent.
            if (!ta.hasValue(0) && windowCanSlideDismiss) {
                windowIsTranslucent = true;
            }

            boolean needConvertToOrientation = windowIsTranslucent || windowIsFloating;

            // Recycled as soon as the three booleans are read, since the TypedArray is not used
            // afterwards.
            ta.recycle();

            // 设置转向前先调用convertFromTranslucent，转向后再转回半透明
            if (needConvertToOrientation) {
                try {
                    if (convertFromTranslucentMethod == null) {
                        convertFromTranslucentMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
                        convertFromTranslucentMethod.setAccessible(true);
                    }
                    // Makes the window opaque so the following orientation request is accepted; if
                    // this fails, the request is still attempted.
                    convertFromTranslucentMethod.invoke(activity);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    ExceptionUtils.reportThrowable(e);
                }

                try {
                    activity.setRequestedOrientation(requestedOrientation);
                } catch (RuntimeException e) {
                    ExceptionUtils.reportThrowable(e);
                }

                try {
                    // The listener type is a hidden nested interface, so it is loaded by name and
                    // satisfied with a dynamic proxy whose callbacks do nothing.
                    Class<?> translucentListenerClass = Class.forName("android.app.Activity$TranslucentConversionListener");
                    if (convertToTranslucentMethod == null) {
                        convertToTranslucentMethod = Activity.class
                                .getDeclaredMethod("convertToTranslucent", translucentListenerClass, ActivityOptions.class);
                        convertToTranslucentMethod.setAccessible(true);
                    }

                    InvocationHandler handler = new NullInvocationHandler();

                    Object conversionListener = Proxy.newProxyInstance(translucentListenerClass.getClassLoader(),
                            new Class[]{translucentListenerClass}, handler);
                    // Passes the activity's current options, or null if they could not be read,
                    // into convertToTranslucent to restore the translucent window.
                    ActivityOptions activityOptions = getActivityOptions(activity);

                    ((Boolean) convertToTranslucentMethod.invoke(activity, conversionListener, activityOptions))
                            .booleanValue();
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    ExceptionUtils.reportThrowable(e);
                }
            } else {
                try {
                    // Opaque windows need no conversion, so the orientation is requested directly.
                    activity.setRequestedOrientation(requestedOrientation);
                } catch (RuntimeException e) {
                    ExceptionUtils.reportThrowable(e);
                }
            }
        } else {
            try {
                activity.setRequestedOrientation(requestedOrientation);
            } catch (RuntimeException e) {
                ExceptionUtils.reportThrowable(e);
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.info("OrientationCompat", "sListener is NULL");
        }
    }
}
