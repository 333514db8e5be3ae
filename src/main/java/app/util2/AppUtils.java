/*
 * Static helpers for an Android app: a custom toast, network and installed-app checks, values read
 * from the QYPayManager singleton's interfaces, query-string parsing, duration formatting, bitmap
 * decoding and circular cropping, and small window, animation and keyboard helpers. Some methods
 * fall back when given a null Context: isNetworkAvailable uses the singleton's context and dp2px
 * uses system resources. Bitmap loading runs decodeStream into decodeSampledBitmap into
 * calculateInSampleSize. The first pass reads only the image bounds, and the second decodes with
 * the computed sample size. The getters for the pay interfaces log an error and return "" when
 * their interface is not set.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.beat.R;

import app.core.AppRequestManager;
import app.imageloader.Logger;
import app.pay.register.RegisterParams;
import app.toast.NougatToast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class AppUtils {
    /**
     * Logs under an empty tag; getScreenWidth routes its caught exceptions here.
     */
    public static void logError(Throwable t) {
        Logger.error("", t);
    }

    public static void showToast(Context context, String message) {
        // Blank covers null, empty and the literal text "null" in any case (see isBlank), so none
        // of these shows a toast.
        if (context == null || isBlank(message)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.p_base_toast_layout, null);
        TextView text = layout.findViewById(R.id.p_common_toast_tv);
        text.setText(message);
        Toast toast;
        // Only API level 25 gets a NougatToast; every other level uses a plain Toast built around
        // the inflated layout.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            toast = new NougatToast(context);
        } else {
            toast = new Toast(context);
        }
        // The offset is 100dp above the bottom edge, converted by dp2px; at density 3.0 that is
        // 300 px.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dp2px(context, 100));
        toast.setView(layout);
        toast.show();
    }

    public static boolean floatEquals(float a, float b) {
        // Two NaNs count as equal here, unlike ==, and any other pair is equal when it differs by
        // less than 0.00001. For example, 0.1f and 0.100001f give true.
        if (!Float.isNaN(a) && !Float.isNaN(b)) {
            final float delta = Math.abs(a - b);
            return delta < 0.00001f;
        } else {
            return Float.isNaN(a) && Float.isNaN(b);
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        boolean isInstalled = false;
        String packageName = "com.eg.android.AlipayGphone";
        if (context == null) {
            return false;
        } else if (isBlank(packageName)) {
            return false;
        } else {
            // getPackageInfo throws when the package is absent; the catch leaves isInstalled
            // false, so a missing app and a failed lookup both return false.
            try {
              PackageManager pm = context.getPackageManager();
              if (pm != null) {
                  PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                  if (packageInfo != null) {
                      isInstalled = true;
                  }
              }
            } catch (Exception ignoreException) {
            }
            return isInstalled;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {

            // With a null argument the singleton's stored context is used; if that is null too,
            // the NullPointerException is caught and the result is false.
            if (context == null) {
                context = QYPayManager.getInstance().mContext;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only an active network that reports itself available counts; no active network
            // yields false.
            if (networkInfo != null
                && networkInfo.isAvailable()) {
                return true;
            }
        } catch (Exception ignoreException) {

        }
        return false;
    }


    /**
     * TextUtils.isEmpty does not trim, so " " is not blank, while "NULL" and "null" are.
     */
    public static boolean isBlank(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }



    /**
     * Looks the drawable up by name in the singleton context's package. getIdentifier gives 0 for
     * an unknown name, whereas -1 here means there was no context or no resources.
     */
    public static int getDrawableId(String imageName) {
        Context mContext =  QYPayManager.getInstance().mContext;
        if (mContext != null) {
            String packageName = mContext.getPackageName();
            Resources resource = mContext.getResources();
            if (resource != null) {
                return resource.getIdentifier(imageName, "drawable", packageName);
            }
        }
        return -1;
    }

    public static String getBossPlatform() {
        // Reads from the VIP interface rather than the pingback interface used by the getters
        // below; when it is unset this logs and returns "".
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().getBossPlatform();
        } else {
            Logger.error("PayVipInfoUtils", "getBossPlatform failed");
            return "";
        }
    }

    public static String getMode() {
        // getMode and the getters after it up to getKey share this shape: they delegate to the
        // pingback interface when it is set, or log and return "".
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getMode();
        } else {
            Logger.error("PayPingbackInfoUtils", "getMode failed");
            return "";
        }
    }

    public static String getP1() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getP1();
        } else {
            Logger.error("PayPingbackInfoUtils", "getP1 failed");
            return "";
        }
    }

    public static String getIqid() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getIqid();
        } else {
            Logger.error("PayPingbackInfoUtils", "getIqid failed");
            return "";
        }
    }

    public static String getBIqid() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getBIqid();
        } else {
            Logger.error("PayPingbackInfoUtils", "getBIqid failed");
            return "";
        }
    }

    public static String getQiyiIdV2() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getQiyiIdV2();
        } else {
            Logger.error("PayPingbackInfoUtils", "getQiyiIdV2 failed");
            return "";
        }
    }

    public static String getDeviceId() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getDe();
        } else {
            Logger.error("PayPingbackInfoUtils", "getDe failed");
            return "";
        }
    }

    public static String getHuId() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getHu();
        } else {
            Logger.error("PayPingbackInfoUtils", "getHu failed");
            return "";
        }
    }

    public static String getKey() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getKey();
        } else {
            Logger.error("PayPingbackInfoUtils", "getKey failed");
            return "";
        }
    }


    public static String getUrlParam(String urlParams, String key) {
        // Blank input or key returns "" without logging; only a completed scan with no usable
        // match logs.
        if (!isBlank(urlParams) && !isBlank(key)) {
            String[] params = urlParams.split("&");
            int length = params.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String param = params[i];
                // The prefix includes "=", so key "id" does not match "idx=5". A pair with an
                // empty value is skipped and the scan goes on, so "a=&a=2" with key "a" gives "2".
                if (!isBlank(param) && param.startsWith(key + "=")) {
                    String value = param.substring(key.length() + 1);
                    if (!isBlank(value)) {
                        try {
                            // Percent escapes are decoded as UTF-8, so "name=a%20b" with key
                            // "name" gives "a b".
                            return URLDecoder.decode(value, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.error("PayRegisteredUtils", "编码方式不支持");
                            return "";
                        }
                    }
                }
                i++;
            }
            Logger.error("PayRegisteredUtils", "params中无" + key + "参数");
        }
        return "";
    }

    public static String formatDuration(Context context, long duration) {
        StringBuilder builder = new StringBuilder();
        // The input is in milliseconds; integer division drops the remainder, so anything under
        // 1000 ms becomes 0 and returns "".
        duration /= 1000L;
        if ((duration <= 0L) || (context == null)) {
            return "";
        }
        // Example: 3,725,000 ms is 3725 s, giving hours 1, minutes 2 and seconds 5, which becomes
        // "1:02:05". Hours are never zero-padded.
        Integer hours = (int) (duration / 3600L);
        Object minutes = (int) (duration / 60L - hours.intValue() * 60);
        Object seconds = (int) (duration - ((Integer) minutes).intValue() * 60 - hours.intValue() * 60 * 60);
        if (hours.intValue() > 0) {
            builder.append(String.valueOf(hours));
            builder.append(":");
        }
        // Minutes appear only when nonzero, or as "00" when hours are present. So 65,000 ms gives
        // "01:05", while 5,000 ms gives just "05" with no minutes field.
        if (((Integer) minutes).intValue() > 0) {
            if (((Integer) minutes).intValue() < 10) {
                minutes = "0" + minutes;
            }
            builder.append(String.valueOf(minutes));
            builder.append(":");
        } else if (hours.intValue() > 0) {
            builder.append("00");
            builder.append(":");
        }
        if (((Integer) seconds).intValue() > 0) {
            if (((Integer) seconds).intValue() < 10) {
                seconds = "0" + seconds;
            }
            builder.append(String.valueOf(seconds));
        } else {
            builder.append("00");
        }
        return builder.toString();
    }

    public static String elapsedMillis(long start) {
        // start must be a System.nanoTime() reading. The difference is truncated to whole
        // milliseconds, so 2,500,000 ns elapsed gives "2"; zero or negative gives "0".
        long spiltTime = (System.nanoTime() - start) / 1000000;
        return  (spiltTime > 0) ? String.valueOf(spiltTime) : "0";
    }

    public static AppRequestManager getRequestManagerByActivity(final FragmentActivity fragmentActivity) {
        // This cast and the two below succeed only when Glide hands out AppRequestManager
        // instances; otherwise they throw ClassCastException.
        return (AppRequestManager) Glide.get(fragmentActivity).getRequestManagerRetriever().get(fragmentActivity);
    }

    public static AppRequestManager getRequestManagerByContext(final Context fragmentActivity) {
        return (AppRequestManager) Glide.with(fragmentActivity);
    }

    public static AppRequestManager getRequestManagerByView(final View view) {
        return (AppRequestManager) Glide.with(view);
    }


    public static String getDescription(final RegisterParams values) {
        // A null argument yields the fixed text "error" instead of bizParams.
        if (values != null) {
            return values.bizParams;
        }
        return "error";
    }


    public static void setFullScreenImmersive(final Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Sticky immersive mode lets swiped-in system bars hide again by themselves;
            // LAYOUT_STABLE keeps the content layout from shifting when they appear.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Crops the centred square of the shorter side and paints it as a circle with a transparent
     * outside. For 200x100, size is 100 and radius 50, and the shader shifts left by 50 so the
     * middle 100 columns are used. A null source throws.
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int size = Math.min(width, height);
        int radius = size / 2;

        Bitmap circleBitmap = Bitmap.createBitmap(size, size,
            Bitmap.Config.ARGB_8888);
        circleBitmap.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(source,
            BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        if (width > height) {
            matrix.setTranslate(-((width - size) / 2), 0);
        } else {
            matrix.setTranslate(0, -((height - size) / 2));
        }
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas canvas = new Canvas(circleBitmap);
        // Clears the new bitmap fully so the corners outside the circle stay transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(radius, radius, radius, paint);
        // Detaches the canvas so only the returned bitmap refers to the pixels.
        canvas.setBitmap(null);

        return circleBitmap;
    }

    /**
     * The first decode has inJustDecodeBounds set, so it fills outWidth and outHeight without
     * allocating pixels. The second decode uses the computed sample size. An OutOfMemoryError
     * triggers a GC request and a null result; null data throws before the try block can help.
     */
    public static Bitmap decodeSampledBitmap(Context context, byte[] data) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int densityDpi = displayMetrics.densityDpi;
            // Longer screen side and the screen's pixel count bound the sample size
            int sampleSize = calculateInSampleSize(options, width > height ? width : height, width * height);

            options.inTargetDensity = densityDpi;
            options.inSampleSize = sampleSize;
            // Must be reset, or the second decode would again return only the bounds.
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return bitmap;
        } catch (OutOfMemoryError ignored) {
            System.gc();
        }
        return null;
    }

    /**
     * As called from decodeSampledBitmap, reqWidth is the longest screen side and reqHeight a
     * pixel budget; -1 disables either bound. decodeWidth is the factor that fits the pixel
     * budget, and decodeHeight is the factor at which the image's shorter side reaches reqWidth.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;

        double height = (double) options.outHeight;
        double width = (double) options.outWidth;

        double decodeWidth;
        if (reqHeight == -1) {
            decodeWidth = 1.0d;
        } else {
            // Example: a 4000x3000 image on a 1080x1920 screen gives sqrt(12,000,000 / 2,073,600)
            // ≈ 2.41, which rounds up to 3.
            decodeWidth = Math.ceil(Math.sqrt((width * height) / ((double) reqHeight)));
        }
        // Same example: min(floor(4000/1920), floor(3000/1920)) = 1. With reqWidth -1 this is 128.
        int decodeHeight = reqWidth == -1 ? 128 : (int) Math.min(Math.floor(width / ((double) reqWidth)), Math.floor(height / ((double) reqWidth)));
        // The larger of the two factors wins. In the example 1 < 3, so 3 is kept. With both bounds
        // -1, the result is forced to 1.
        if (decodeHeight >= decodeWidth) {
            if (reqHeight == -1 && reqWidth == -1) {
                decodeWidth = 1.0d;
            } else if (reqWidth != -1) {
                decodeWidth = (double) decodeHeight;
            }
        }
        // Small sizes round up to a power of two, larger ones up to a multiple of 8
        if (decodeWidth <= 8.0d) {
            double dsize = 1.0d;
            // Example: 3 rounds up to 4, and 1 stays 1.
            while (dsize < decodeWidth) {
                dsize *= 2.0d;
            }
            sampleSize = (int) dsize;
        } else {
            // Example: 20 becomes ((20 + 7) / 8) * 8 = 24.
            sampleSize = ((((int) decodeWidth) + 7) / 8) * 8;
        }

        return sampleSize;
    }

    public static int dp2px(Context context, float dp) {
        // A null context falls back to the system display density. Adding 0.5 before truncating
        // rounds to nearest: 10dp at 1.25 is 12.5 + 0.5, which gives 13.
        final float scale = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Buffers the whole stream in memory in 4 KB chunks before decoding. Only the buffer is closed
     * here; the caller still owns inputStream. On IOException an empty array is passed on, for
     * which the decoder produces no bitmap.
     */
    public static Bitmap decodeStream(Context context, InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        try {
            for (int read = inputStream.read(bytes); -1 != read; read = inputStream.read(bytes)) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.flush();
            bytes = outputStream.toByteArray();
        } catch (IOException e) {
            Logger.error("BitmapUtil", e);
            bytes = new byte[0];
        } finally {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
        return decodeSampledBitmap(context, bytes);
    }

    public static TranslateAnimation createSlideInFromBottomAnimation() {
        // Starts one own height below its resting place and slides up into place over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        return animation;
    }

    public static TranslateAnimation createSlideOutToBottomAnimation() {
        // The mirror of the slide-in: it moves from its place down by its own height over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    public static void hideSoftInput(Activity activity) {
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left as it is.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        // Any failure, such as a null context, is logged and gives 0.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        } catch (Exception e) {
            logError(e);
        }
        return screenWidth;
    }

    public static int dipToPx(Context context, float dp) {
        // Same result as dp2px, including the fallback for a null context.
        return dp2px(context, dp);
    }

    public static boolean isEmpty(String str) {
        // Unlike isBlank, the text "null" is not empty here.
        return TextUtils.isEmpty(str);
    }
}
