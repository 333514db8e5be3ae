/*
 * Handles action requests sent from the Flutter feed page over a message channel, switching on the
 * string "code" in the request map. Depending on the code, it opens the comment pop-up, the
 * more-actions dialog, the producer or brand page, an image viewer or a browser, or it shows a
 * toast or prompts for login. For codes 400 and 401 it replies through the callback with the
 * current user id or the login state. It works against the hosting FlutterFeedFragment, which
 * serves as the Context and holds the method channel that FeedMoreCallback later uses.
 */
package app.feed.publish;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.iqiyi.beat.brand.BrandHomeActivity;
import com.iqiyi.beat.feed.FeedCommentPopView;
import com.iqiyi.beat.feed.FeedMoreDialog;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.widgets.FlutterImageViewerPopupView;
import com.lxj.xpopup.core.BasePopupView;

import app.common.util.LogUtilsKt;
import app.common.util.ScreenUtils;
import app.user.UserManager;
import app.util.AppUtils;
import passport.module.UserSessionManager;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedActionHandler implements RequestHandler {
    public final FlutterFeedFragment fragment;

    public FeedActionHandler(FlutterFeedFragment fragment) {
        this.fragment = fragment;
    }

    // Dispatches the actions sent from the Flutter feed page by their code.
    @Override
    public void request(ParamsHolder paramsHolder, Callback2<ResponseHolder> _callback) {
        Map<Object, Object> origin = paramsHolder.values;
        // A request with no value map is ignored and never answered.
        if (origin == null)
            return;
        Object code = origin.get("code");
        Object uid = origin.get("uid");
        Object feedId = origin.get("feedId");
        Object commentCount = origin.get("commentCount");
        Object imageStartIndex = origin.get("imageStartIndex");

        // Numeric fields may arrive as any object, so their text is parsed. Missing fields default
        // to zero, and non-numeric text throws NumberFormatException out of request.
        uid = uid != null ? Long.parseLong(uid.toString()) : 0L;
        feedId = feedId != null ? Long.parseLong(feedId.toString()) : 0L;
        commentCount = commentCount != null ? Long.parseLong(commentCount.toString()) : 0L;
        imageStartIndex =  imageStartIndex != null ? Integer.parseInt(imageStartIndex.toString()) : 0;

        // code is compared with String.equals, so it matches only when sent as a string, and
        // unknown codes do nothing.
        if ("100".equals(code)) {
            if (UserSessionManager.isLoggedIn()) {
                com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
                options.isDestroyOnDismiss = true;
                options.enableDrag = Boolean.TRUE;
                options.isMoveUpToKeyboard = Boolean.FALSE;

                // The comment pop-up height is the screen height minus dp2px(44). If that returns
                // 132 on a 2400-pixel-high screen, the pop-up gets 2268 pixels.
                int with = ScreenUtils.getSystemScreenHeight(fragment);
                FeedCommentPopView commentPopView = new FeedCommentPopView(fragment, (Long) feedId, (Long) commentCount, with - ScreenUtils.dp2px(44));
                commentPopView.popupInfo = options;
                commentPopView.show();
            } else {
                // Without a session the action is not performed, and only the login check runs.
                AppUtils.checkLoginThen(fragment, null);
            }
        } else if ("101".equals(code)) {
            if (UserSessionManager.isLoggedIn()) {
                com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
                options.isDestroyOnDismiss = true;
                // The dialog is keyed by the poster's uid, while FeedMoreCallback holds the feed
                // id for delete and report.
                BasePopupView moreDialog = new FeedMoreDialog(fragment, (Long) uid, new FeedMoreCallback((Long) feedId, this, _callback));
                moreDialog.popupInfo = options;
                moreDialog.show();
            } else {
                AppUtils.checkLoginThen(fragment, null);
            }
        } else if ("102".equals(code)) {
            Intent intent = new Intent(fragment, ProducerActivity.class);
            // Reads the raw uid again. String.valueOf turns a missing value into the text "null",
            // which parseLong rejects with NumberFormatException.
            intent.putExtra("producer_uid", Long.parseLong(String.valueOf(origin.get("uid"))));
            fragment.startActivity(intent);
        } else if ("103".equals(code)) {
            Intent intent = new Intent(fragment, BrandHomeActivity.class);
            intent.putExtra("brand_id", Long.parseLong(String.valueOf(origin.get("brandId"))));
            fragment.startActivity(intent);
        } else if ("104".equals(code)){
            // The URLs arrive as one string joined by '^'. For example, "a.jpg^b.jpg" splits into
            // two entries, and a missing value becomes an empty string.
            Iterable<String> urlList = StringsKt.split(origin.get("imageURLs") != null ? origin.get("imageURLs").toString() : "", new String[]{"^"}, false, 0);
            if (AppUtils.isEmptyValue((Object) urlList)) {
                return;
            }
            ArrayList<Object> urls = new ArrayList<>();

            Iterator<String> selected = urlList.iterator();
            ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(urlList, 10));

            while (selected.hasNext()) {
                String it = selected.next();
                // Copies each piece, in order, into the list handed to the viewer.
                result.add(Boolean.valueOf(urls.add(it)));
            }

            com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
            options.isDestroyOnDismiss = true;
            FeedImageLoader imageLoader = new FeedImageLoader();

            com.lxj.xpopup.enums.PopupType popupPosition = com.lxj.xpopup.enums.PopupType.ImageViewer;

            FlutterImageViewerPopupView imageViewer = new FlutterImageViewerPopupView(fragment);
            imageViewer.setImageUrls(urls);
            imageViewer.isInfinite(false);
            imageViewer.setShowPlaceholder(false);
            imageViewer.setPlaceholderColor(-1);
            imageViewer.setPlaceholderStrokeColor(-1);
            imageViewer.setPlaceholderRadius(0);
            imageViewer.isShowSaveButton(false);
            imageViewer.setXPopupImageLoader(imageLoader);
            // imageStartIndex picks the image shown first, and is zero when absent.
            imageViewer.setPosition((Integer) imageStartIndex);
            imageViewer.popupInfo = options;
            imageViewer.show();
        } else if ("200".equals(code)) {
            try {
                Object url = origin.get("url");
                if (url != null) {
                    String turl = url.toString();
                    // Only a lowercased copy is used for the scheme check, so path and query keep
                    // their case.
                    String lowerUrl = turl.toLowerCase();
                    Intent intent = new Intent();
                    if (!StringsKt.startsWith(lowerUrl, "http", false)) {
                        turl = "http://" + turl;
                    }
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(turl).normalizeScheme();
                    intent.setData(content_url);
                    fragment.startActivity(intent);
                }
            } catch (Throwable e) {
                LogUtilsKt.log(e.toString(), null, 2);
            }
        } else if ("203".equals(code)) {
            // Only prompts for login; a logged-in user gets no response.
            if (!UserSessionManager.isLoggedIn()) {
                AppUtils.checkLoginThen(fragment, null);
            }
        } else if ("300".equals(code)) {
            Toast.makeText(fragment, String.valueOf(origin.get("toast")), Toast.LENGTH_SHORT).show();
        } else if ("400".equals(code)) {
            // Replies with a map holding the current user's uid as a string.
            ResponseHolder holder = new ResponseHolder();
            Map<Object, Object> origins = new LinkedHashMap<>();
            holder.values = origins;
            origins.put("uid",String.valueOf(UserManager.userInfo.getUid()));
            _callback.accept(holder);
        } else if ("401".equals(code)) {
            // Replies with "isLogin" set to the string "true" or "false".
            ResponseHolder holder = new ResponseHolder();
            Map<Object, Object> origins = new LinkedHashMap<>();
            holder.values = origins;
            origins.put("isLogin",String.valueOf(UserSessionManager.isLoggedIn()));
            _callback.accept(holder);
        }
    }
}
