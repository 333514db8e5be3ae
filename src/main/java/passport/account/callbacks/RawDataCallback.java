/*
 * On a successful A00000 response, passes the data object to the wrapped listener, reading fields
 * through PassportHelper rather than the JSON accessors. Other codes fail with the server msg, and
 * a transport failure fails with null.
 */
package passport.account.callbacks;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class RawDataCallback implements ResponseListener
{
	public final ResponseListener callback;

	public RawDataCallback(ResponseListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object object)
	{
		JSONObject json = (JSONObject) object;

		String code = PassportHelper.readString(json, "code");

		String msg = PassportHelper.readString(json, "msg");

		if ("A00000".equals(code))
		{
			if (callback != null)
			{
				callback.onSuccess(PassportHelper.readJsonObject(json, "data"));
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
