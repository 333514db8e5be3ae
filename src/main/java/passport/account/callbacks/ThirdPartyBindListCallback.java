/*
 * Parses the list of third-party bindings. On A00000 with a data array, each element becomes an
 * AccountSlot, and the list goes to the wrapped listener. A missing array or any other code fails
 * with the msg, and a transport failure fails with null.
 */
package passport.account.callbacks;

import app.authcheck.PassportHelper;
import app.passport.model.AccountSlot;
import app.passport.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 三方绑定列表查询
 *
 */
public final class ThirdPartyBindListCallback implements ResponseListener
{
	public final ResponseListener callback;

	public ThirdPartyBindListCallback(ResponseListener callback)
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
			JSONArray data = json.optJSONArray("data");
			if (data != null)
			{
				List<AccountSlot> list = new ArrayList<>();
				for (int i = 0; i < data.length(); i++)
				{
					JSONObject slot = PassportHelper.optJsonObjectAt(data, i);
					AccountSlot accountSlot = new AccountSlot();
					// The fields are mapped across: type becomes slotId, isBind becomes enabled,
					// and nickname is kept in token. Missing keys give 0, false and an empty
					// string.
					accountSlot.slotId = slot.optInt("type");
					accountSlot.enabled = slot.optBoolean("isBind");
					accountSlot.token = slot.optString("nickname");

					list.add(accountSlot);
				}
				if (callback != null)
				{
					callback.onSuccess(list);
				}
				// The return stops a successful parse from also reaching the failure call below.
				// An empty array still succeeds, with an empty list.
				return;
			}
		}
		if (callback != null)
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
