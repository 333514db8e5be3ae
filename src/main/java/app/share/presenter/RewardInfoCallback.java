package app.share.presenter;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

import app.image.ImageLoadCallback;
import app.share.popup.SharePopWindow;
import app.share.sina.image.ShareImplHolder;
import net.jalvovia.ResponseListener;

/**
 * The share server's answer about the rewards of the panel's rewardKey: with a reward, the panel
 * shows its image, which opens the reward page, and the review entry opens the review page;
 * without one (or on an error) the reward frame stays hidden.
 */
public class RewardInfoCallback implements ResponseListener<JSONObject> {
    public final SharePresenter presenter;
    public final ShareBean panelBean;

    public RewardInfoCallback(SharePresenter presenter, ShareBean panelBean) {
        this.presenter = presenter;
        this.panelBean = panelBean;
    }

    @Override
    public void onSuccess(JSONObject json) {
        final SharePopWindow window = (SharePopWindow) presenter.view;
        JSONObject data = json == null || !"A00000".equals(json.optString("code")) ? null : json.optJSONObject("data");
        String imageUrl = data == null ? null : data.optString("img");
        if (TextUtils.isEmpty(imageUrl) || window.rewardContainer == null || window.rewardImage == null) {
            onFailure(null);
            return;
        }
        window.clickUrl = data.optString("clickUrl");
        window.reviewUrl = data.optString("reviewUrl");
        ShareImplHolder.impl.load(window.activity, imageUrl, false, new ImageLoadCallback() {
            @Override
            public void onImageReady(String url, android.graphics.Bitmap bitmap) {
                window.rewardImage.setImageBitmap(bitmap);
                window.rewardImage.setOnClickListener(window);
                window.rewardContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onImageFailed(String error) {
                window.rewardContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        SharePopWindow window = (SharePopWindow) presenter.view;
        if (window.rewardContainer != null) {
            window.rewardContainer.setVisibility(View.GONE);
        }
    }
}
