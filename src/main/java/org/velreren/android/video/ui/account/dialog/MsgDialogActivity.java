/*
 * Shows a server-pushed account message as a dialog, chosen by a sub id inside the JSON "body"
 * extra. It closes itself when the body is missing or malformed, lacks biz_params, or carries an
 * unknown sub id. onCreate parses the body and hands the sub id and its data to handleSubMessage,
 * which builds the matching dialog.
 */
package org.velreren.android.video.ui.account.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.beat.R;

import app.login.presenter.CloseActivityClickListener;
import app.login.presenter.DismissFinishClickListener;
import app.ui.dialog3.ConfirmDialog;
import app.ui.dialog3.GeneralAlertDialog;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.passport.dialog.OfflineDialogFragment;
import app.common.text.util.BundleFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDialogActivity extends FragmentActivity {

	public static final int INITIAL_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String body = StringUtils.getStringExtra(this.getIntent(), "body");
		if (TextUtils.isEmpty(body)) {
			finish();
			return;
		}
		try {
			JSONObject jobj = new JSONObject(body);
			// The sub id is read from body.biz_params, while the data passed on is the nested
			// body.biz_params.biz_params object.
			jobj = PassportHelper.optJsonObject(jobj, "biz_params");
			if (jobj != null) {
				JSONObject data = PassportHelper.optJsonObject(jobj, "biz_params");
				handleSubMessage(PassportHelper.optJsonInt(jobj, "biz_sub_id"), data);
			} else {
				finish();
			}
		} catch (JSONException e) {
			finish();
			PassportHelper.logPassport("MsgDialogActivity--->", e.getMessage());
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Case 177 shows a confirm dialog about a primary device change whose button is wired to
	 * DismissFinishClickListener. Case 156 shows OfflineDialogFragment with the message fields as
	 * arguments. Any other id logs and finishes.
	 */
	public final void handleSubMessage(int sub_id, JSONObject data) {
		switch (sub_id) {
			case 177:
				String msg = PassportHelper.optJsonString(data, "msg");
				GeneralAlertDialog.Builder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
				builder.setTitle(R.string.psdk_primary_device_change);
				builder.messageText = msg;
				builder.setPositiveButton(R.string.psdk_multieditinfo_exit_y, new DismissFinishClickListener(this));
				builder.canceledOnTouchOutside = false;
				builder.show();
				PassportStatistics.sendAltActPingback("devmng-mainupd");
				break;
			case 156:
				String msg1 = PassportHelper.optJsonString(data, "msg");
				String highlightMsg = PassportHelper.optJsonString(data, "msg_highlight");
				String subMsg = PassportHelper.optJsonString(data, "sub_msg");
				String link_url = PassportHelper.optJsonString(data, "link_url");
				int msg_type = PassportHelper.optJsonInt(data, "msg_type");
				OfflineDialogFragment dialog = new OfflineDialogFragment();
				Bundle bundle = BundleFactory.createBundle("msg", msg1, "msg_highlight", highlightMsg);
				bundle.putString("sub_msg", subMsg);
				bundle.putString("link_url", link_url);
				bundle.putInt("msg_type", msg_type);
				dialog.setArguments(bundle);
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(dialog, "OfflineDialog");
				// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
				// once the activity state has been saved.
				transaction.commitAllowingStateLoss();
				dialog.dismissListener = new CloseActivityClickListener(this);
				break;
			default:
				PassportHelper.logPassport("MsgDialogActivity--->", "sub_id is not match ,so finish");
				finish();
				break;
		}
	}
}
