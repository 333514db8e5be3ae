/*
 * Passes the response to the wrapped listener as its JSON string. A null body becomes a failure
 * with no message, and a transport failure is passed through unchanged.
 */
package passport.account.callbacks;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class JsonStringCallback implements ResponseListener
{
	public final ResponseListener callback;

	public JsonStringCallback(ResponseListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object object)
	{
		JSONObject json = (JSONObject) object;
		if (json != null)
		{
			callback.onSuccess(json.toString());
		}
		else
		{
			callback.onFailed(null);
		}
	}

	@Override
	public void onFailed(Object object)
	{
		callback.onFailed(object);
	}
}
