/*
 * Handles a token response whose lifetime field is named in camel case. On code A00000 with a data
 * object, it saves the access token, refresh token, lifetime and the current time in the passport
 * settings, then hands the access token to the authorization screen. Any other outcome, including
 * A00000 with no data, falls through to the shared error path, which hides the loading indicator
 * and shows the server msg. A transport failure shows a network-retry toast instead. The screen is
 * reached by casting the held marker to the authorization activity's callback type.
 */
package passport.account.callbacks;

import app.account.flow.TypedMarker;
import app.sdk.account.util.PassportTools;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

import com.iqiyi.beat.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;

public final class CamelCaseTokenCallback implements ResponseListener
{
	public final TypedMarker authActivity;

	public CamelCaseTokenCallback(TypedMarker authActivity)
	{
		this.authActivity = authActivity;
	}

	@Override
	public void onSuccess(Object object)
	{
		JSONObject json = (JSONObject) object;
		String code = json.optString("code");
		String msg = json.optString("msg");
		if ("A00000".equals(code))
		{
			JSONObject data = json.optJSONObject("data");

			if (data != null)
			{
				String access_token = data.optString("access_token");

				// The camel-case key expiresIn is all that sets this class apart from the
				// snake-case one. A missing key makes optLong return 0, and that 0 is stored as
				// the lifetime.
				long expires_in = data.optLong("expiresIn");

				String refresh_token = data.optString("refresh_token");

				// 保存 expires_in 过期时间
				PassportTools.putLongSetting("passport_expires_in", expires_in, "com.iqiyi.passportsdk.SharedPreferences");

				// 保存 refresh_token
				PassportTools.putStringSetting("passport_refresh_token", refresh_token, "com.iqiyi.passportsdk.SharedPreferences");

				// 保存 access_token
				PassportTools.putStringSetting("passport_access_token", access_token, "com.iqiyi.passportsdk.SharedPreferences");

				// 保存授权此次的时间
				PassportTools.putLongSetting("passport_save_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");

				if (authActivity != null)
				{
					((AuthorizationActivity.AuthCallback) authActivity).activity.finishWithToken(access_token);
					return;
				}
			}
		}

		if (authActivity != null)
		{
			AuthorizationActivity.AuthCallback callback = (AuthorizationActivity.AuthCallback) authActivity;
			callback.activity.dismissLoading();

			PassportTools.showLoginErrorDialog(callback.activity, msg, null);
		}
	}

	@Override
	public void onFailed(Object object)
	{
		if (authActivity != null)
		{
			AuthorizationActivity.AuthCallback callback = (AuthorizationActivity.AuthCallback) authActivity;
			callback.activity.dismissLoading();

			PassportUtils.showToastResId(callback.activity, R.string.psdk_tips_network_fail_and_try);
		}
	}
}
