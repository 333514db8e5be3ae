/*
 * Provider-side login callbacks: lifecycle steps that take an Activity or a Context, then a result
 * with type, token, nick, icon and JSON.
 */
package app.lite.model;

import android.app.Activity;
import android.content.Context;

public interface ThirdPartyLoginListener
{
    void onActivityReady(Activity activity);

    void onPrepare(Context context);

    void onStart(Context context);

    void onStop(Context context);

    void onResult(int type, String token, String nick, String icon, String json);
}
