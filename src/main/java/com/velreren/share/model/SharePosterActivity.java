/*
 * Shows a poster image passed in through a ShareBean, then builds one composite picture from the
 * poster, its text rows and a QR image, and shares it to WeChat. onCreate reads the bean and
 * inflates the layout, and bindViews sizes the views and starts loadPoster. loadPoster fetches and
 * scales the poster, then hands the bitmap to PosterRenderTask on the share thread. A WeChat
 * button leads to shareToWechat, then showFinalPoster, which renders the composite into
 * finalBitmap, then saveAndShare, which runs at once or after a storage permission request. The
 * share-result listener lives in the ShareResultTransfer singleton, and onDestroy clears it only
 * if it is still this activity's.
 */
package com.velreren.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.beat.R;

import app.util5.StringUtils;
import display.compat.DensityUtils;
import display.compat.OrientationCompat;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.channel.WeChatShareHandler;
import app.share.ui.ImageCallback;
import app.share.ui.NoopTask;
import app.share.ui.PosterRenderTask;
import app.share.ui.ShareResultTransfer;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.util.ChannelFilter;
import app.share.util.ShareUtils;
import app.device.util.DeviceUtils;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.theme2.ThemeUtils;
import app.prefs.StorageUtils;
import app.jobs.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.widget.QiyiDraweeView;

public class SharePosterActivity extends Activity implements View.OnClickListener {

	public View loadingView, allContentView, posterContentView, errorView, noNetView;
	public QiyiDraweeView posterImageView;
	public String posterImageUrl;
	public Bitmap posterBitmap;

	/**
	 * Composite bitmap drawn by showFinalPoster. It is kept in a field so
	 * onRequestPermissionsResult can share the same image once the permission is granted.
	 */
	public Bitmap finalBitmap;

	public ShareBean shareBean;
	public TextView titleView, subTitleView, subTitle2View;
	public String posterTitle;
	public String posterSubtitle;
	public String posterSubtitle2;
	public ImageView subImageView;
	public Bitmap subImageBitmap;
	public String qipuId;
	public String hotIcon;
	public boolean isTablet = false;
	/**
	 * Configuration orientation value. It is read in onCreate and updated in
	 * onConfigurationChanged before computePosterSize uses it.
	 */
	public int orientation;
	/**
	 * Cached tablet poster width in pixels, where 0 means not yet computed. onConfigurationChanged
	 * resets it to 0 to force a new calculation.
	 */
	public int posterSize = 0;
	private ShareBean.TripleStringCallback shareResultListener;

	/**
	 * 屏幕高度除2，再减掉90dp边距
	 */
	public final int computePosterSize() {
		// Computes only once per orientation; later calls return the cached value.
		if(posterSize == 0){
			Point shortPoint = new Point();
			if(getResources() != null){
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				shortPoint.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
				DensityUtils.cacheDensity(displayMetrics);
			}
			// 按横竖屏方向取屏幕高度
			int height = Math.max(shortPoint.y, shortPoint.x);
			// 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape uses the short side. Example
			// on a 1600x2560 screen where 90dp is 180px: portrait gives 2560 / 2 - 180 = 1100, and
			// landscape gives 1600 / 2 - 180 = 620.
			if (orientation == 2){
				height = Math.min(shortPoint.y, shortPoint.x);
			}
			// 计算图片宽度
			posterSize = height / 2 - DensityUtils.dpToPxWithContext(this, 90);
		}
		return posterSize;
	}


	/**
	 * 绑定视图和点击事件
	 */
	public final void bindViews(){

		posterImageView = (QiyiDraweeView) findViewById(R.id.content_poster_img);

		View allTextContainer = findViewById(R.id.ll_content_text_all);
		// 平板
		if (isTablet) {
			// On tablets the poster and the text block below it get the same width, so the two
			// read as one card.
			int posterSize = computePosterSize();

			ViewGroup.LayoutParams layoutPost = posterImageView.getLayoutParams();
			layoutPost.width = posterSize;
			posterImageView.setLayoutParams(layoutPost);

			ViewGroup.LayoutParams layoutText = allTextContainer.getLayoutParams();
			layoutText.width = posterSize;
			allTextContainer.setLayoutParams(layoutText);
		}

		loadingView = findViewById(R.id.ll_poster_loading);
		allContentView = findViewById(R.id.ll_poster_all_content);
		errorView = findViewById(R.id.ll_poster_error);
		posterContentView = findViewById(R.id.ll_poster_content);
		noNetView = findViewById(R.id.ll_poster_no_net);

		// The text block gets rounded bottom corners to match the poster's rounded top corners set
		// in loadPoster.
		setRoundedBackground(allTextContainer);

		ImageView closeAc = (ImageView) findViewById(R.id.iv_share_close);
		closeAc.setOnClickListener(this);

		TextView recreateTv = (TextView) findViewById(R.id.tv_poster_recreate);
		if(recreateTv != null) {
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(DensityUtils.dpToPx(17));
			gd.setColor(0xFF23D41E);
			recreateTv.setBackground(gd);
		}
		recreateTv.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.content_title);
		subTitleView = (TextView) findViewById(R.id.content_sub_title);
		subImageView = (ImageView) findViewById(R.id.content_sub_img);
		subTitle2View = (TextView) findViewById(R.id.content_sub_title2);

		findViewById(R.id.ll_share_wx).setOnClickListener(this);
		findViewById(R.id.ll_share_wxpqy).setOnClickListener(this);

		// Shows the loading state before the arguments are checked, so either the error page or
		// the loaded poster replaces it.
		ThemeUtils.checkInit();

		showLoading();
		// The poster URL and ids come from the bean's extra bundle. With no bundle there is
		// nothing to show, so the activity closes. An empty URL keeps the activity open on the
		// error page.
		Bundle arguments = shareBean.extraBundle;
		if (arguments == null) {
			finish();
			LogUtil.log("SharePosterActivity--->", "post bundle is null, so finish activity");
			return;
		}
		posterImageUrl = arguments.getString("post_img");
		if (ShareUtils.isEmpty(posterImageUrl)) {
			showErrorPage();
			LogUtil.log("SharePosterActivity--->", "mPosterImageUrl is null ,so show error");
			return;
		}
		LogUtil.log("SharePosterActivity--->", "postImageUrl is : ", posterImageUrl);
		qipuId = arguments.getString("post_qipuid");
		hotIcon = arguments.getString("post_hot_icon");

		loadPoster(posterImageUrl);
	}

	/**
	 * Checks that WeChat is installed and, for the timeline target, that the timeline is
	 * supported. It then gets a QR image and passes it to showFinalPoster. A failed check shows a
	 * toast and reports the result without building a poster.
	 */
	public final void shareToWechat(final String qipuId, final String shareType) {
		ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
		if (!ChannelFilter.isWeChatInstalled(this)) {
			ToastHelper.showToastRes(this, R.string.share_msg_no_weixin_app);
			transfer.reportResult(2, true);
			return;
		}
		if ("wechatpyq".equals(shareType)) {
			if (!ChannelFilter.isWeChatTimelineSupported(this)) {
				ToastHelper.showToastRes(this, R.string.weixin_dialog_msg_weixin_not_support);
				transfer.reportResult(2, true);
				return;
			}
		}
		// With no id, the bundled default QR drawable is used and no network request is made.
		if (ShareUtils.isEmpty(qipuId)) {
			Bitmap failedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_post_default_qrcode);
			showFinalPoster(failedBitmap);
		} else {
			// The scene value "qipuId=<id>" is URL-encoded before it is appended, because it
			// contains '='.
			String qipuIdScene = "qipuId=" + qipuId;
			ShareUtils.showLoadingDialog(this, getString(R.string.share_handing_image));
			String wechatMiniBaseUrl =
					"https://share-api.example/apis/wechat/miniapp/wxacodeunlimit?page=pages/video/video&appId=YOUR_WECHAT_APP_ID&scene=";
			String url = wechatMiniBaseUrl + StringUtils.encode(qipuIdScene);

			ShareHelper.loadImage(this, url, new ImageCallback() {
				@Override
				public void onError(String errorCode) {
					// A failed QR download still produces a poster, using the default QR drawable,
					// so the share can go on.
					Bitmap failedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_post_default_qrcode);
					showFinalPoster(failedBitmap);
				}

				@Override
				public void onLoaded(Bitmap bitmap) {
					showFinalPoster(bitmap);
				}
			});
		}
	}

	/**
	 * Copies the poster bitmap, texts and QR image into the hidden final layout. It then draws
	 * that layout into finalBitmap and shares it, or asks for storage permission first.
	 */
	public final void showFinalPoster(Bitmap qrImageBitmap) {
		final ScrollView mlScrollView = (ScrollView) findViewById(R.id.ll_post_final);
		QiyiDraweeView posterImageView = (QiyiDraweeView) findViewById(R.id.poster_final_iv);
		TextView titleView = (TextView) findViewById(R.id.poster_final_title_tv);
		TextView subTitleView = (TextView) findViewById(R.id.poster_final_subtitle_tv);
		ImageView subImageView = (ImageView) findViewById(R.id.poster_final_sub_img);
		View llFinalContent = findViewById(R.id.ll_final_content_text);
		setRoundedBackground(llFinalContent);

		TextView subTitle2View = (TextView) findViewById(R.id.poster_final_subtitle2_tv);

		ImageView qrImageView = (ImageView) findViewById(R.id.poster_qr_iv);

		posterImageView.setImageBitmap(posterBitmap);

		titleView.setText(posterTitle);
		subTitleView.setText(posterSubtitle);
		subImageView.setImageBitmap(subImageBitmap);
		subTitle2View.setText(posterSubtitle2);
		qrImageView.setImageBitmap(qrImageBitmap);

		Runnable mRunnable = new Runnable() {
			// Runs through post so it starts after the final layout has been measured; before
			// that, getWidth and getHeight would be 0.
			public void run() {
				int h = 0;
				Bitmap bitmap;

				// Adds up the children's heights so the bitmap covers the whole scrollable content
				// and not only the visible part of the ScrollView.
				for (int i = 0; i < mlScrollView.getChildCount(); i++) {
					h += mlScrollView.getChildAt(i).getHeight();
				}
				bitmap = Bitmap.createBitmap(mlScrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmap);
				mlScrollView.draw(canvas);
				finalBitmap = bitmap;
				// Request code 100 matches the check in onRequestPermissionsResult, which resumes
				// the share with finalBitmap.
				if (ContextCompat.checkSelfPermission(SharePosterActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
					saveAndShare(SharePosterActivity.this, shareBean, finalBitmap);
				} else {
					runOnUiThread(new NoopTask(SharePosterActivity.this));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
					} else {
						ActivityCompat.requestPermissions(SharePosterActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
					}
				}
			}
		};
		mlScrollView.post(mRunnable);

	}


	/**
	 * Writes the bitmap to a timestamp-named file under a "share" folder. It announces the file to
	 * the media scanner, sets the file path and shareType on the bean, and dispatches it to the
	 * WeChat handler. If any IO step fails it shows a toast and returns before dispatching.
	 */
	public final void saveAndShare(Context context, ShareBean bean, Bitmap bitmap){
		File ticketBaseDir;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ticketBaseDir = StorageUtils.getExternalDir(this, "share");
		} else {
			ticketBaseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "share");
		}

		// mkdir creates only the last directory; if it fails, the FileOutputStream below throws
		// and the share stops with a toast.
		if (!ticketBaseDir.exists()) {
			ticketBaseDir.mkdir();
		}
		// The millisecond timestamp keeps repeated shares from overwriting each other's files.
		String fileName = System.currentTimeMillis() + ".jpg";
		File saveFile = new File(ticketBaseDir, fileName);
		String imageUrl ="";
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(saveFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				MediaStore.Images.Media.insertImage(getContentResolver(), saveFile.getAbsolutePath(), fileName, null);
			}
			Uri uri = Uri.fromFile(saveFile);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			imageUrl = saveFile.getAbsolutePath();
		} catch (IOException e) {
			DebugLog.infoObject("ShareUtils--->", e);
			ToastHelper.showToastRes(this, R.string.share_sdcard_write_fail);
			runOnUiThread(new NoopTask(SharePosterActivity.this));
			return;
		}

		// This changes the activity's own shareBean, so later shares start from these values.
		bean.imagePath = imageUrl;
		bean.shareType = 3;

		// The listener is stored both in the singleton and in a field; onDestroy compares the two
		// to decide whether to clear the singleton. A result of 1 closes the activity.
		ShareResultTransfer.INSTANCE.resultListener = shareResultListener = new ShareBean.TripleStringCallback() {
			@Override
			public void onResult(int result, String platform, String resultExJson) {
				if (result == 1) {
					// 分享成功，关闭当前页面
					SharePosterActivity.this.finish();
				}
			}
		};
		new WeChatShareHandler().dispatchShare(context, bean);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new NoopTask(SharePosterActivity.this));
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Retry runs the same load path as the first attempt, including the network check.
		if (id == R.id.tv_poster_recreate) {
			showLoading();
			loadPoster(posterImageUrl);
		} else if (id == R.id.iv_share_close) {
			this.finish();
		} else if (id == R.id.ll_share_wx) {
			//分享给微信好友
			ShareBizHelper.sendClickPingback("20", shareBean.pageName, "poster_share", "share_wechat_friend");
			// platform and channel are set on the bean before the share so the dispatched bean
			// names the chosen target.
			shareBean.platform = "wechat";
			shareBean.channel = "wechat";
			shareToWechat(qipuId, "wechat");
		} else if (id == R.id.ll_share_wxpqy) {
			//分享到朋友圈
			ShareBizHelper.sendClickPingback("20", shareBean.pageName, "poster_share", "share_wechat_circle");
			shareBean.platform = "wechatpyq";
			shareBean.channel = "wechatpyq";
			shareToWechat(qipuId, "wechatpyq");
		}

	}

	/**
	 * Android M 以上系統需要申請權限
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only one permission is requested, so only grantResults[0] is checked. An empty array, as
		// when the request is interrupted, returns without a toast.
		if (requestCode == 100) {
			if (grantResults.length <= 0) {
				return;
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ShareUtils.showLoadingDialog(SharePosterActivity.this, getString(R.string.share_handing_image));
				saveAndShare(SharePosterActivity.this, shareBean, finalBitmap);
			} else {
				ToastHelper.showToastRes(this, R.string.share_sdcard_write_fail);
			}
		}

	}

    /**
     * 设置View背景为下半部分圆角，上半部分直角
     */
	public final void setRoundedBackground(View view) {
		// A null view is ignored, because some layouts may not contain the container.
		if(view == null) return;
        GradientDrawable gradientDrawable = new GradientDrawable();
        float cornerRadiusInPx = DensityUtils.dpToPx(8);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadii(new float[]{
			0, 0, 0, 0,  // 上半部分直角（左上、右上）
			cornerRadiusInPx, cornerRadiusInPx, cornerRadiusInPx, cornerRadiusInPx  // 下半部分圆角（右下、左下）
        });
        view.setBackground(gradientDrawable);
	}

	public final void loadPoster(final String posterUrl) {
		// 网络不可用时直接显示错误页面
		if (!DeviceUtils.isNetworkAvailable(this)) {
			showErrorPage();
			LogUtil.log("SharePosterActivity--->", "network is not available,so show error page");
			return;
		}
		showLoading();
		ShareHelper.loadImage(this, posterUrl, new ImageCallback() {
			@Override
			public void onError(String errorCode) {
				PassportUtils.dismissLoadingDialog();
				// Error code "3" shows the page built by show404ErrorPage; every other code shows
				// the generic error page. Each sends its own pingback.
				String PAGE_ERROR_CODE_404 = "3";
				if (PAGE_ERROR_CODE_404.equals(errorCode)) {
					ShareBizHelper.sendClickPingback("21", shareBean.pageName, "poster_error", "");
					SharePosterActivity.this.show404ErrorPage();
				} else {
					ShareBizHelper.sendClickPingback("21", shareBean.pageName, "error", "");
					SharePosterActivity.this.showErrorPage();
				}
				LogUtil.log("SharePosterActivity--->", "load : ", posterUrl, "is error ,so show error page");
			}

			@Override
			public void onLoaded(Bitmap bitmap) {
				// A null view means the layout is gone, so the late result is dropped.
				if (SharePosterActivity.this.posterImageView == null) return;
				SharePosterActivity.this.posterBitmap = bitmap;
				String url = posterUrl;
				// 计算图片比例缩放
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();

				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				ViewGroup.LayoutParams params = posterImageView.getLayoutParams();
				// 屏幕宽度减去左右间距90dp
				int contentWidth = displayMetrics.widthPixels - DensityUtils.dpToPx(90);
				if (isTablet) {
					contentWidth = computePosterSize();
				}
				int contentHeight = contentWidth * imageHeight / imageWidth;
				params.width = contentWidth;
				params.height = contentHeight;
				posterImageView.setLayoutParams(params);

				posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				RoundingParams roundingParams = new RoundingParams();
				float radius = DensityUtils.dpToPx(8);
				// Arguments run top-left, top-right, bottom-right, bottom-left, so only the top
				// corners are rounded.
				roundingParams.setCornersRadii(radius, radius, 0, 0);
				GenericDraweeHierarchy hierarchy = posterImageView.getHierarchy();
				// Builds a default hierarchy when the view has none, so the rounding can still be
				// applied.
				if (hierarchy == null) {
					hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
				}
				hierarchy.setRoundingParams(roundingParams);
				posterImageView.setHierarchy(hierarchy);
				posterImageView.setImageURI(url);
				// The loaded bitmap goes to PosterRenderTask on the share thread for the next
				// step.
				ShareBizHelper.runOnShareThread(new PosterRenderTask(SharePosterActivity.this, bitmap));
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void show404ErrorPage() {
		LogUtil.log("SharePosterActivity--->", "show 404 error page");
		// Shows the content area with the no-network view instead of the generic error view.
		loadingView.setVisibility(View.GONE);
		allContentView.setVisibility(View.VISIBLE);
		posterContentView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		noNetView.setVisibility(View.VISIBLE);
	}

	/**
	 * The three show methods always set all five state views, so only the chosen state remains
	 * visible whatever was shown before.
	 */
	public final void showErrorPage() {
		LogUtil.log("SharePosterActivity--->", "show error page");
		loadingView.setVisibility(View.GONE);
		allContentView.setVisibility(View.VISIBLE);
		posterContentView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	public final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		allContentView.setVisibility(View.GONE);
		posterContentView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int tempOri = newConfig.orientation;
		// Only tablets re-lay out on rotation. Resetting posterSize and calling bindViews
		// recomputes the widths and loads the poster again.
		if (tempOri != orientation && isTablet) {
			orientation = tempOri;
			posterSize = 0;
			// 重新绑定视图
			bindViews();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		Bundle mExtras = intent.getBundleExtra("bundle");
		// The class loader is set so the Parcelable ShareBean can be unmarshalled from the bundle.
		mExtras.setClassLoader(ShareBean.class.getClassLoader());
		shareBean = mExtras.getParcelable("bean");
		if (shareBean == null) {
			finish();
			return;
		}
		Configuration configuration = getResources().getConfiguration();
		// orientation and isTablet must be set before bindViews, because computePosterSize reads
		// both.
		orientation = configuration.orientation;
		isTablet = ShareUtils.isTablet(this);
		if (isTablet) {
			// 平板设置成竖屏
			OrientationCompat.setOrientation(this, 1);
		}
		setContentView(R.layout.share_activity_poster);
		bindViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the singleton listener only if it is still this activity's, so a listener set by
		// another instance is kept.
		if (ShareResultTransfer.INSTANCE.resultListener == shareResultListener) {
			ShareResultTransfer.INSTANCE.resultListener = null;
		}
	}
}
