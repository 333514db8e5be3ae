/*
 * Holds process-wide static state: a shared Context plus three default objects, each an empty
 * anonymous subtype of its declared type, created when the class loads.
 */
package app.context;

import android.annotation.SuppressLint;
import android.content.Context;

import app.callbacks.RetryMarker;
import app.callbacks.UploadMarker;
import d.a.k.http.ResultMarker;

public class AppGlobals {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static RetryMarker fallbackConfig = new RetryMarker() {
    };

    public static UploadMarker fallbackCallback = new UploadMarker() {
    };

    public static ResultMarker fallbackManager = new ResultMarker() {
    };
}
