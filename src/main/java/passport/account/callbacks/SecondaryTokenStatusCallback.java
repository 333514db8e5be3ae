/*
 * Turns a token status response into a boolean for the wrapped listener. A00000 reports true.
 * P00703 reports false after storing the returned token in the shared AccountSlot device key.
 * Other codes fail with the server msg, and a transport failure fails with null.
 */
package passport.account.callbacks;

import app.passport.model.AccountSlot;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class SecondaryTokenStatusCallback implements ResponseListener
{
	public final ResponseListener callback;

	public SecondaryTokenStatusCallback(ResponseListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object object)
	{
		JSONObject json = (JSONObject) object;
		String code = json.optString("code");
		String msg = json.optString("msg");
		if ("A00000".equals(code))
		{
			if (callback != null)
			{
				callback.onSuccess(true);
			}
		}
		else if ("P00703".equals(code))
		{
			JSONObject data = json.optJSONObject("data");
			if (data != null)
			{
				// This write happens before the listener check, so it takes place even with no
				// listener. A data object without a token stores an empty string.
				AccountSlot.deviceKey = data.optString("token");
			}
			if (callback != null)
			{
				callback.onSuccess(false);
			}
		}
		else if (callback != null)
		{
			callback.onFailed(msg);
		}
	}

	@Override
	public void onFailed(Object object)
	{
		if (callback != null)
		{
			callback.onFailed(null);
		}
	}
}
