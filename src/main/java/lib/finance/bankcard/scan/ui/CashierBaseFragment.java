package lib.finance.bankcard.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import app.common.text.util.BundleFactory;
import app.pay.model4.CodeDataResult;
import app.pay.parser2.CodeDataParser;
import fingerprint.check.BankCardLog;
import net.jalvovia.Request;
import net.jalvovia.Response;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;

/**
 * Reads the card number off an aligned card picture: sends the picture, with the scan's access
 * token, to the card recognition service off the main thread. A number closes the scan screen
 * with it and the picture; no number lets the screen look at the next frames.
 */
public class CashierBaseFragment extends AsyncTask<Void, Void, String> {
    public final CaptureActivity activity;
    public final Bitmap bitmap;

    public CashierBaseFragment(CaptureActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public String doInBackground(Void... voids) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(activity.accessToken)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", activity.accessToken);
        params.put("user_id", SdkInfoFacade.getUid());
        params.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        params.put("sign", SignUtils.buildSign(params, SdkInfoFacade.getAuthCookie()));
        Request.Builder<CodeDataResult> builder = new Request.Builder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://pay.iqiyi.com/", "pay-web-frontend/bank/cardOcr");
        builder.parser = new CodeDataParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = CodeDataResult.class;
        BankCardLog.putNonEmptyParams(params, builder);
        if (isCancelled()) {
            return null;
        }
        try {
            Response<CodeDataResult> response = builder.build().execute();
            CodeDataResult result = response == null ? null : response.body;
            if (result != null && "A00000".equals(result.code) && !TextUtils.isEmpty(result.data)) {
                return result.data.replace(" ", "");
            }
        } catch (RuntimeException e) {
            BankCardLog.logThrowable(e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String number) {
        activity.progressView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(number)) {
            Intent data = new Intent();
            data.putExtra("extra.number", number);
            data.putExtra("extra.bitmap", bitmap);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (activity.detectorHandler != null) {
            // look at the next frames
            activity.detectorHandler.sendEmptyMessage(R.id.box_align_failed);
        }
    }
}
