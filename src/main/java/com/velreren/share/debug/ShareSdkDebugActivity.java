/*
 * Debug screen for trying the share SDK by hand. Pressing share gathers the checked platform boxes
 * into an ordered list of platform keys. It then builds ShareParams for the first checked share
 * type, in the order video, image, webpage, gif, text, mini app, and hands them to
 * ShareHelper.share; if no type is checked, nothing is shared. Each type gets its own result
 * listener, so the results can be told apart. The blockNotRpage box mirrors the boolean preference
 * SHARE_BLOCK_NOT_RPAGE, which is read in onCreate and written on every click.
 */
package com.velreren.share.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import share.debug.listener.PaopaoClickToast;
import share.debug.listener.ShareItemClickLogger;
import share.debug.listener.ShareResultLogToast;
import share.debug.listener.ShareResultLogToastB;
import share.debug.listener.ShareResultLogToastC;
import share.debug.listener.ShareResultLogToastD;
import share.debug.listener.ShareResultLogToastE;
import share.debug.listener.ShareResultToast;
import app.share2.ShareHelper;
import app.share.util.ShareUtils;
import app.common.text.util.BundleFactory;
import app.lite.ui.PassportUtils;
import app.debuglog.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.velreren.share.bean.ShareParams;

public class ShareSdkDebugActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The platform boxes are read only when share is pressed, so toggling them does nothing else.
     */
    public CheckBox wxCheckBox;
    public CheckBox wxPyqCheckBox;
    public CheckBox weiboCheckBox;
    public CheckBox qqCheckBox;
    public CheckBox qqZoneCheckBox;
    public CheckBox paoPaoCheckBox;
    /**
     * Consulted only when no platform box is checked; in that case it adds paopao to the panel.
     */
    public CheckBox showPaoPaoCheckBox;
    public CheckBox blockNotRpageCheckBox;
    public TextView shareButton;
    /**
     * Share-type buttons; onClick tests them in a fixed order and acts on the first one that is
     * checked.
     */
    public RadioButton shareTypeGifButton;
    public RadioButton shareTypeImgButton;
    public RadioButton shareTypeWebpageButton;
    public RadioButton shareTypeVideoButton;
    public RadioButton shareTypeMiniAppButton;
    public RadioButton shareTypeTextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in this layout, because findViewById returns null
        // for an absent id and the later isChecked or setOnClickListener calls would then throw.
        setContentView(R.layout.debug_for_share_sdk);

        shareTypeVideoButton = findViewById(R.id.share_type_video);
        shareTypeGifButton = findViewById(R.id.share_type_gif);
        shareTypeImgButton = findViewById(R.id.share_type_img);
        shareTypeWebpageButton = findViewById(R.id.share_type_webpage);
        shareTypeMiniAppButton = findViewById(R.id.share_type_mini_app);
        shareTypeTextButton = findViewById(R.id.share_type_text);

        shareButton = findViewById(R.id.share);

        wxCheckBox = findViewById(R.id.wx);
        wxPyqCheckBox = findViewById(R.id.wxpyq);
        qqCheckBox = findViewById(R.id.qq);
        qqZoneCheckBox = findViewById(R.id.qqzone);
        weiboCheckBox = findViewById(R.id.wb);
        paoPaoCheckBox = findViewById(R.id.paopao);
        showPaoPaoCheckBox = findViewById(R.id.showPaoPao);
        blockNotRpageCheckBox = findViewById(R.id.blockNotRpage);

        // Only the share button and blockNotRpage get this listener; the other boxes and buttons
        // are read when share is pressed.
        shareButton.setOnClickListener(this);
        String shareSource = ShareUtils.shareSource;
        // When nothing is stored yet, the box starts checked, matching the default of true.
        blockNotRpageCheckBox.setChecked(PassportUtils.getBooleanPreference(this, "SHARE_BLOCK_NOT_RPAGE", true));
        blockNotRpageCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share) {
            // Keys are added in this fixed order, not in the order the boxes were ticked; for
            // example, with sina and qq checked the list is ["qq", "sina"].
            List<String> platform = new ArrayList<>();
            if (wxCheckBox.isChecked()) {
                platform.add("wechat");
            }
            if (wxPyqCheckBox.isChecked()) {
                platform.add("wechat_pyq");
            }
            if (qqCheckBox.isChecked()) {
                platform.add("qq");
            }
            if (qqZoneCheckBox.isChecked()) {
                platform.add("qqzone");
            }
            if (weiboCheckBox.isChecked()) {
                platform.add("sina");
            }
            if (paoPaoCheckBox.isChecked()) {
                platform.add("paopao");
            }

            // Logs the collected list, for example platform=[qq, sina], so the chosen order can be
            // checked against the panel.
            DebugLog.info("ShareComponetSdkDebugAc", "platform=" + platform);

            boolean showPaoPao = showPaoPaoCheckBox.isChecked();
            // The else-if chain starts at most one share per click, even if several type buttons
            // were checked.
            if (shareTypeVideoButton.isChecked()) {

                ShareParams.Builder shareParamsBuilder = new ShareParams.Builder();

                shareParamsBuilder.title("分享的视频");
                shareParamsBuilder.description("分享的视频内容");
                shareParamsBuilder.imgUrl("http://images.example/image/20200119/51/8a/a_100079340_m_601_m17_284_160.jpg");
                shareParamsBuilder.url("http://video.example/v_19rw6qb4po.html?key=69842642483add0a63503306d63f0443&msrc=3_31_56&aid=212447801&tvid=11298454000&cid=2&identifier=weixinv1&ftype=27&subtype=1&vip_pc=0&vip_tpc=1&isrd=1");
                shareParamsBuilder.shareType("video");
                // Video and mini app are the only types that also set an item click listener, here
                // one that logs the tapped item.
                shareParamsBuilder.shareResultListener(new ShareResultLogToast(this));
                shareParamsBuilder.shareItemClickListener(new ShareItemClickLogger(this));

                // A non-empty list fixes which platforms appear and in what order, and showPaoPao
                // is then ignored. With an empty list the panel's own set is used, plus paopao
                // when showPaoPao is checked. The same rule is repeated for every type below.
                if (platform.size() > 0) {
                    shareParamsBuilder.orderPlatfroms(platform.toArray(new String[platform.size()]));
                } else {
                    if (showPaoPao) {
                        shareParamsBuilder.showPaopao(true);
                    }
                }
                ShareHelper.share(this, shareParamsBuilder.build());
            } else if (shareTypeImgButton.isChecked()) {

                // Image shares set no page url, only a title, a description and the picture to
                // send.
                ShareParams.Builder shareParamsBuilderForGeneric = new ShareParams.Builder();

                shareParamsBuilderForGeneric.title("分享的图片");
                shareParamsBuilderForGeneric.description("分享的图片内容");
                shareParamsBuilderForGeneric.imgUrl("http://images.example/image/20200119/51/8a/a_100079340_m_601_m17_284_160.jpg");

                shareParamsBuilderForGeneric.shareType("image");
                shareParamsBuilderForGeneric.shareResultListener(new ShareResultLogToastC(this));

                if (platform.size() > 0) {
                    shareParamsBuilderForGeneric.orderPlatfroms(platform.toArray(new String[platform.size()]));
                } else {
                    if (showPaoPao) {
                        shareParamsBuilderForGeneric.showPaopao(true);
                    }
                }

                shareParamsBuilderForGeneric.build();

                ShareHelper.share(this, shareParamsBuilderForGeneric.build());

            } else if (shareTypeWebpageButton.isChecked()) {

                // Webpage shares add a link target on top of the title, description and thumbnail.
                ShareParams.Builder shareParamsBuilderForJump = new ShareParams.Builder();

                shareParamsBuilderForJump.title("分享的网页");
                shareParamsBuilderForJump.description("分享的网页内容");
                shareParamsBuilderForJump.imgUrl("http://pic.example/common/20151208/87b50785390941e58c30b681d82d76b9.png");
                shareParamsBuilderForJump.url("http://www.baidu.com");

                shareParamsBuilderForJump.shareType("webpage");
                shareParamsBuilderForJump.shareResultListener(new ShareResultLogToastD(this));

                if (platform.size() > 0) {
                    shareParamsBuilderForJump.orderPlatfroms(platform.toArray(new String[platform.size()]));
                } else {
                    if (showPaoPao) {
                        shareParamsBuilderForJump.showPaopao(true);
                    }
                }

                shareParamsBuilderForJump.build();

                ShareHelper.share(this, shareParamsBuilderForJump.build());

            } else if (shareTypeGifButton.isChecked()) {

                // Builds a gif share that reports through ShareResultLogToastB and has no page
                // url.
                ShareParams.Builder shareParamsBuilderForVideo = new ShareParams.Builder();

                shareParamsBuilderForVideo.title("分享的动图");
                shareParamsBuilderForVideo.description("分享的动图内容");
                shareParamsBuilderForVideo.imgUrl("http://images.example/image/20200119/51/8a/a_100079340_m_601_m17_284_160.jpg");

                shareParamsBuilderForVideo.shareType("gif");
                shareParamsBuilderForVideo.shareResultListener(new ShareResultLogToastB(this));

                if (platform.size() > 0) {
                    shareParamsBuilderForVideo.orderPlatfroms(platform.toArray(new String[platform.size()]));
                } else {
                    if (showPaoPao) {
                        shareParamsBuilderForVideo.showPaopao(true);
                    }
                }

                ShareParams shareParamsForVideo = shareParamsBuilderForVideo.build();

                ShareHelper.share(this, shareParamsForVideo);

            } else if (shareTypeTextButton.isChecked()) {

                // Text shares carry only a title; no description, image or url is set, and results
                // go to ShareResultLogToastE.
                ShareParams.Builder shareParamsBuilder = new ShareParams.Builder();

                shareParamsBuilder.title("分享的文本");
                shareParamsBuilder.shareType("text");
                shareParamsBuilder.shareResultListener(new ShareResultLogToastE(this));

                if (platform.size() > 0) {
                    shareParamsBuilder.orderPlatfroms(platform.toArray(new String[platform.size()]));
                } else {
                    if (showPaoPao) {
                        shareParamsBuilder.showPaopao(true);
                    }
                }
                shareParamsBuilder.build();
                ShareHelper.share(this, shareParamsBuilder.build());

            } else if (shareTypeMiniAppButton.isChecked()) {

                // Packs the mini program's page path and cover image under the keys mini_app_path
                // and mini_app_img_url, given as alternating key and value arguments.
                Bundle mMiniProgramBundle = BundleFactory.create(
                        "mini_app_path", "pages/video/video?qipuId=11298454000&aid=212447801&vfm=m_392_jxf",
                        "mini_app_img_url", "http://images.example/u6/image/20200113/ca/c9/shh_11298454000_sh_706_m11742.jpg"
                );

                ShareParams.Builder shareParamsBuilderWitchClick = new ShareParams.Builder();

                shareParamsBuilderWitchClick.title("分享的标题");
                shareParamsBuilderWitchClick.description("分享的内容");
                shareParamsBuilderWitchClick.imgUrl("http://pic.example/common/20151208/87b50785390941e58c30b681d82d76b9.png");
                shareParamsBuilderWitchClick.url("http://www.baidu.com");

                shareParamsBuilderWitchClick.shareType("mini_app");
                // The mini_app type is the only one that receives a program bundle; it still sets
                // a url and image like a webpage.
                shareParamsBuilderWitchClick.miniAppBundle(mMiniProgramBundle);

                shareParamsBuilderWitchClick.shareResultListener(new ShareResultToast(this));
                // Mini app shares report results through ShareResultToast and item taps through
                // PaopaoClickToast.
                shareParamsBuilderWitchClick.shareItemClickListener(new PaopaoClickToast(this));

                if (platform.size() > 0) {
                    shareParamsBuilderWitchClick.orderPlatfroms(platform.toArray(new String[platform.size()]));
                } else {
                    if (showPaoPao) {
                        shareParamsBuilderWitchClick.showPaopao(true);
                    }
                }

                ShareParams shareParamsWithOnActivityResult = shareParamsBuilderWitchClick.build();

                ShareHelper.share(this, shareParamsWithOnActivityResult);
            }
        } else if (id == R.id.blockNotRpage) {
            // By the time this listener runs the CheckBox has already toggled, so isChecked
            // returns the new state, and that state is stored.
            boolean block = blockNotRpageCheckBox.isChecked();
            String shareSource = ShareUtils.shareSource;
            PassportUtils.putBooleanPreference(this, "SHARE_BLOCK_NOT_RPAGE", block, false);
        }
    }
}
