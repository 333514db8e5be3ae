/*
 * Opens a chat room screen for a video by building a JSON route and handing it to ActivityRouter.
 * canShare only checks that the bean carries the three video fields. share then nests those fields
 * inside the route's parameters, so it expects canShare to have passed first. No state is kept
 * between calls.
 */
package app.share.channel;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.router.router.ActivityRouter;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.share.sina.log.LogUtil;

public class ChatRoomChannel extends ShareChannel{

	private static final String LOG_TAG = "ShareChatRoom--> ";

	private static final String SHARE_TYPE = "16";

	private static final String CHAT_APP = "com.velreren.clubhouse";

	private final static String TV_ID = "tvId";
	private final static String TV_TITLE = "tvTitle";
	private final static String ALBUM_ID = "albumId";
	private final static String INIT_PARAM = "initParams";
	private final static String TV_COMMON_PARAMS = "bizId=rnchat&componentName=RNChat";
	private final static String BIZ_ID = "biz_id";
	private final static String BIZ_PLUGIN = "biz_plugin";
	private final static String BIZ_PARAMS = "biz_params";
	private final static String BIZ_DYNAMIC_PARAMS = "biz_dynamic_params";
	private final static String SUB_ID = "biz_sub_id";
	private final static String STATISTICS = "biz_statistics";

	@Override
	public boolean canShare(Context context, ShareBean bean) {
		LogUtil.log(LOG_TAG, "tvid is ", bean.tvid, " title is ", bean.title, " albumId is ", bean.albumId);
		// All three of tvid, title and albumId must be non-empty; a bean missing any one of them
		// is rejected.
		return !StringUtils.isEmpty(bean.tvid)&&!StringUtils.isEmpty(bean.title)&&!StringUtils.isEmpty(bean.albumId);
	}

	@Override
	public void share(Context context, ShareBean bean) {
		try {
			JSONObject bizParam = new JSONObject();
			bizParam.put(BIZ_ID,SHARE_TYPE);
			bizParam.put(BIZ_PLUGIN,CHAT_APP);

			JSONObject initParams = new JSONObject();
			initParams.put(TV_ID,bean.tvid);
			initParams.put(ALBUM_ID,bean.albumId);
			initParams.put(TV_TITLE,bean.title);

			JSONObject biz_params = new JSONObject();
			// The video fields travel as a single string, initParams= followed by their JSON, e.g.
			// initParams={"tvId":"1","albumId":"2","tvTitle":"t"}, which the outer toString then
			// escapes as a plain string value.
			biz_params.put(BIZ_DYNAMIC_PARAMS,INIT_PARAM+"="+initParams.toString());
			biz_params.put(BIZ_PARAMS,TV_COMMON_PARAMS);
			biz_params.put(SUB_ID,"101");
			biz_params.put(STATISTICS,"s2=iqiyi");

			bizParam.put(BIZ_PARAMS,biz_params);

			LogUtil.log(LOG_TAG, " jump json is " + bizParam.toString());

			// The router receives the whole nested object serialized as one JSON string.
			ActivityRouter.getInstance().start(context,bizParam.toString());

		} catch (JSONException e) {
			// A JSON failure is only logged, so nothing is opened and the caller gets no signal.
			DebugLog.debugThrowable(LOG_TAG, e);
		}
	}
}
