/*
 * Handles the nickname recommendation reply for EditNicknameIntroPage. When the code is "A00000",
 * it turns the "data" array into KeyValue pairs of nickname and type. If at least one pair
 * results, it shows the recommendation area and fills the page's RecyclerView with a wrapping
 * flexbox of NickRecommendAdapter chips tied to an EditInfoListener. Any other code, and a
 * failure, are only logged.
 */
package app.profile.edit;

import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PsdkHelper;
import passport.sdk.core.http.request.PassportApi;
import app.authcheck.PassportHelper;
import app.passport.model.KeyValue;
import app.passport.util.ResponseListener;
import passport.pingback.PassportStatistics;

public class NickRecommendCallback implements ResponseListener<JSONObject> {
    public final EditNicknameIntroPage page;

    public NickRecommendCallback(EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The page may be detached by the time the reply arrives, and stopping here keeps the
        // callback away from its views.
        if (!page.isAdded()) return;
        String code = PsdkHelper.optJsonString(response, "code");
        if ("A00000".equals(code)) {
            JSONArray data = PsdkHelper.optJsonArray(response, "data");
            ArrayList<KeyValue> items = new ArrayList<>();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject item = PsdkHelper.optJsonObjectAt(data, i);
                        KeyValue keyValue;
                        if (item != null) {
                            String nickname = PsdkHelper.optJsonString(item, "nickname");
                            String type = PsdkHelper.optJsonString(item, "type");
                            keyValue = new KeyValue(nickname, type);
                        } else {
                            // When no object is read at index i, the element's string form becomes
                            // the nickname and the type is generated from the index; an element
                            // "abc" at index 2 yields ("abc", "default_2").
                            keyValue = new KeyValue(String.valueOf(data.get(i)), "default_" + i);
                        }
                        items.add(keyValue);
                    } catch (JSONException e) {
                        PassportApi.reportException(e);
                    }
                }
            }
            if (items.size() > 0) {
                page.nickRecView.setVisibility(View.VISIBLE);
                NickRecommendAdapter adapter = new NickRecommendAdapter(items, page.host);
                adapter.itemListener = new EditInfoListener(page);
                FlexboxLayoutManager flex = new FlexboxLayoutManager(page.host);
                // The flexbox values are WRAP (1), ROW (0), STRETCH (4) and FLEX_START (0), so
                // chips run left to right and wrap onto new lines.
                flex.setFlexWrap(1);
                flex.setFlexDirection(0);
                flex.setAlignItems(4);
                flex.setJustifyContent(0);
                page.nickRecyclerView.setLayoutManager(flex);
                page.nickRecyclerView.setAdapter(adapter);
                // The impression pingback is sent only when at least one recommendation is shown.
                PassportStatistics.sendAltPingback(null, "nick_recommend", page.pageTag, "");
            }
        } else {
            PassportHelper.logPassport("PhoneEditRealInfoPage-->", "nickRecommend code is " + code);
        }
    }

    @Override
    public void onFailed(Object error) {
        PassportHelper.logPassport("PhoneEditRealInfoPage-->", "nickRecommend onFailed");
    }
}
