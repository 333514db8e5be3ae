/*
 * Logs the raw response of a token bind request, then reports the outcome to a simple callback.
 * Code A00000 calls complete, and any other code calls failure with both the code and the msg. A
 * transport failure is reported as a cancel rather than a failure.
 */
package passport.account.callbacks;

import app.account.flow.SimpleCallback;
import app.sdk.account.util.PassportTools;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class OttTokenBindCallback implements ResponseListener
{
	public final SimpleCallback callback;

	public OttTokenBindCallback(SimpleCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object object)
	{
		JSONObject json = (JSONObject) object;
		PassportTools.logPassport("PassportExtraApi", "ott_token_bind result is : " + json);

		String code = PassportHelper.readString(json, "code");
		String msg = PassportHelper.readString(json, "msg");
		if  ("A00000".equals(code))
		{
			//onSuccess
			if (callback != null)
			{
				callback.onComplete();
			}
		}
		else
		{
			//绑定失败
			if (callback != null)
			{
				callback.onFailure(code, msg);
			}
		}
	}

	@Override
	public void onFailed(Object object)
	{
		if (callback != null)
		{
			callback.onCancel();
		}
	}
}
