/*
 * Turns a ShareBean into text, link and image fields for this channel and launches the share
 * either through the plugin path or through ShareSinaActivity. canShare must run first, because it
 * writes displayType, linkUrl, imageUrl, mediaUrl and the text fields that share reads back. share
 * then gets image bytes by one of several routes: from bytes already on the bean, via Fresco and
 * ShareFileReadCallback, via ShareImplHolder and ShareImageLoadCallback, or from a local file.
 * These routes lead on to startShare, or to showShareFailure when no image can be had. The channel
 * keeps no state of its own; everything travels on the bean.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.beat.R;
import com.velreren.share.wrapper.ShareSinaActivity;

import java.io.File;

import app.util5.StringUtils;
import app.device.util.DeviceUtils;
import app.image.loader3.LargeImageDownloader;
import app.image.ImageLoadCallback;
import app.lite.ui.PassportUtils;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.listener.ConfigHolder;
import app.share.sina.config.ShareConfig;
import app.share.sina.image.ShareImplHolder;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

public class SinaWeiboChannel extends ShareChannel {

	private static final String LOG_TAG = "ShareWeibo-----> ";

	@Override
	public boolean canShare(Context context, ShareBean bean) {
		// overrideType replaces shareType unless it is -1.
		int shareType = bean.shareType;
		if (bean.overrideType != -1) {
			shareType = bean.overrideType;
		}
		// The type actually used is stored as displayType, which share later branches on.
		bean.displayType = shareType;
		boolean isAvailable = false;
		switch (shareType) {
		case 2:
			bean.linkUrl = buildShareUrl(bean);
			String shareTitle = bean.title;
			if (!TextUtils.isEmpty(bean.customTitle)) {
				shareTitle = bean.customTitle;
			}
			// The link is appended only when the title has no http in it and both the network and
			// the plugin center are up, e.g. title Foo plus link L gives FooL, with no separator.
			if (!shareTitle.contains("http")
					&& ShareUtils.isNetworkAvailable(context)
					&& ShareHelper.isPluginCenterAvailable()) {
				String url = bean.linkUrl;
				if (!TextUtils.isEmpty(url)) {
					shareTitle = String.format("%s%s", shareTitle, url);
				}
			}
			bean.shareText = shareTitle;
			isAvailable = true;
			break;
		case 3:
			String weiboText = getTitle(context, bean);
			// For an image-with-text share, the link is added only when appendLink is set and the
			// text has no http in it yet.
			if (bean.appendLink && !weiboText.contains("http")) {
				weiboText = String.format("%s%s", weiboText,
						buildShareUrl(bean));
			}
			bean.weiboText = weiboText;
			bean.imageUrl = getImageUrl(bean);
			isAvailable = true;
			break;
		case 4:
			bean.weiboText = getTitle(context, bean);
			// Image source precedence is thumbnailUrl, then pictureUrl, then url, since each later
			// non-empty check overwrites the earlier choice.
			String url = bean.url;
			if (!ShareUtils.isEmptyString(bean.pictureUrl)) {
				url = bean.pictureUrl;
			}
			if (!ShareUtils.isEmptyString(bean.thumbnailUrl)) {
				url = bean.thumbnailUrl;
			}
			// This type is refused unless the chosen image is a network URL or a local file.
			boolean isImageAvaliable = ShareUtils.isNetworkUrl(url) || ShareUtils.isLocalFile(url);
			if (isImageAvaliable) {
				bean.mediaUrl = url;
				isAvailable = true;
			}
			break;
		case 0:
		case 1:
		case 5:
			bean.linkUrl = buildShareUrl(bean);
			bean.imageUrl = getImageUrl(bean);
			String weiboText2 = bean.title == null ? "" : bean.title;
			if (!TextUtils.isEmpty(bean.customTitle)) {
				weiboText2 = bean.customTitle;
			}
			if (!TextUtils.isEmpty(weiboText2) && bean.useNewTitle) {
				weiboText2 = context.getResources().getString(R.string.share_sina_new_title, weiboText2);
			}
			// Text that already holds a link is kept whole. Otherwise it is cut to 100 characters
			// before the link is added, so a 150-character title keeps its first 100 characters
			// plus linkUrl.
			if (!weiboText2.contains("http")) {
				if (!TextUtils.isEmpty(weiboText2) && weiboText2.length() > 100) {
					weiboText2 = weiboText2.substring(0, 100);
				}
				String url2 = bean.linkUrl;
				if (!TextUtils.isEmpty(url2)) {
					weiboText2 = String.format("%s%s", weiboText2, url2);
				}
			}
			bean.weiboText = weiboText2;
			isAvailable = true;
			break;
		// Any other type is unsupported and returns false.
		default:
			break;
		}
		return isAvailable;
	}

	@Override
	public void share(Context context, ShareBean bean) {
		LogUtil.log(LOG_TAG, "enter share");
		bean.clickSource = "clkshr_2";
		bean.shareMode  = "2";
		// Without network or the plugin center, the call returns silently, with no failure toast.
		if (!ShareUtils.isNetworkAvailable(context)
				|| !ShareHelper.isPluginCenterAvailable()) {
			return;
		}
		final int displayType = bean.displayType;
		String url = bean.imageUrl;
		// Type 4 reads the media URL chosen in canShare instead of imageUrl.
		if (displayType == 4) {
			url = bean.mediaUrl;
		}
		byte[] bytes = bean.imageData;
		// Bytes already on the bean skip every download.
		if (bytes != null && bytes.length > 0) {
			shareImage(context, bean, bytes);
		} else if (displayType != 4 && ShareUtils.isNetworkUrl(url)
				&& ShareConfig.shareEnabled) {
			if (context instanceof Activity) {
				ShareUtils.showLoadingDialog((Activity) context,
						context.getString(R.string.share_handing_image));
			}
			// LargeImageDownloader subscribes to a Fresco fetch and reports a File to
			// ShareFileReadCallback, which reads it into shareImage. The fetch only starts when
			// the URL is non-null and Fresco has been initialized.
			LargeImageDownloader.FileCallback fileCallback = new ShareFileReadCallback(this,
					context, bean);
			LargeImageDownloader itemLoader = new LargeImageDownloader();
			itemLoader.uriString = url;
			Uri uri;
			if (url == null) {
				uri = null;
			} else {
				uri = Uri.parse(url);
			}
			if (uri != null) {
				itemLoader.context = context.getApplicationContext();
				if (Fresco.hasBeenInitialized()) {
					itemLoader.callback = fileCallback;
					ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
					DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(
							request, context, ImageRequest.RequestLevel.FULL_FETCH, null);
					dataSource.subscribe(itemLoader, CallerThreadExecutor.getInstance());
				}
			}
		} else if (ShareUtils.isImageUrl(url)) {
			// Other image URLs go through the shared image loader and ShareImageLoadCallback.
			ImageLoadCallback imageLoadCallback = new ShareImageLoadCallback(
					this, bean, context);
			ShareImplHolder.impl.load(context, url, true,
					imageLoadCallback);
		} else if (ShareUtils.isLocalFile(url)) {
			// A local file is shared as it is, with no bytes loaded.
			startShare(context, bean, null);
			ShareResultTransfer.INSTANCE.shareBean = bean;
		} else {
			// With no usable image, only a text share of type 2 still goes ahead; every other type
			// fails.
			if (displayType == 2) {
				startShare(context, bean, null);
			} else {
				showShareFailure();
			}
		}
	}

	/**
	 * 根据分享的方式，进行分享<br>
	 * 如果是插件分享，则系统会切换到插件页面
	 */
	public final void startShare(Context context, ShareBean bean,
			Callback<PluginExBean> shareCallback) {
		// With ConfigHolder enabled, the bean goes to the plugin share along with shareCallback;
		// otherwise it is parcelled into ShareSinaActivity.
		if (ConfigHolder.INSTANCE.enabled) {
			ShareHelper.shareViaPlugin(QyContext.g(), bean, shareCallback);
		} else {
			Bundle bundle = new Bundle();
			bundle.putParcelable("bean", bean);
			// The share panel is finished and the share marked done here only when the share was
			// started from an Activity.
			if (context instanceof Activity) {
				final Activity activity = (Activity) context;
				Intent intent = new Intent(activity, ShareSinaActivity.class);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
				ShareBizHelper.finishSharePanel(context);
				ShareBizHelper.markShareFinished();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ShareSinaActivity.class);
				intent.putExtra("bundle", bundle);
				// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * altImageUrl wins when it is valid, bitmapUrl is the fallback, and the configured default
	 * fills in when the result is empty.
	 */
	public final String getImageUrl(ShareBean bean) {
		String imageUrl = bean.bitmapUrl;
		if (ShareUtils.isValidUrl(bean.altImageUrl)) {
			imageUrl = bean.altImageUrl;
		}
		if (ShareUtils.isEmptyString(imageUrl)) {
			imageUrl = ShareConfig.defaultShareImageUrl;
		}
		return imageUrl;
	}

	/**
	 * customTitle overrides title, an empty result becomes the default tips string, and a title of
	 * a single space becomes empty.
	 */
	public final String getTitle(Context context, ShareBean bean) {
		String shareTitle = bean.title;
		if (!TextUtils.isEmpty(bean.customTitle)) {
			shareTitle = bean.customTitle;
		}
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = context.getResources().getString(
					R.string.capture_image_default_tips);
		}
		if (" ".equals(shareTitle)) {
			shareTitle = "";
		}
		return shareTitle;
	}

	public final String buildShareUrl(ShareBean bean) {
		// With ConfigHolder off, only social_platform=weibo is appended, and extraParam is joined
		// on raw with no separator, so it must carry its own.
		if (!ConfigHolder.INSTANCE.enabled) {
			String sinaUrl = ShareUtils.appendParam(bean.url, "social_platform=weibo");
			if (!StringUtils.isEmpty(bean.extraParam)) {
				sinaUrl = new StringBuilder().append(sinaUrl).append(bean.extraParam)
						.toString();
			}
			return sinaUrl;
		}
		final String targetUrl;

		// useRawUrl skips the added parameters, but the friend parameter below is still appended.
		if (bean.useRawUrl) {
			targetUrl = bean.url;
		} else {

			String urlWithParam = ShareUtils.appendParam(bean.url,
					"p1=2_22_222&social_platform=weibo");
			if (ShareBizHelper.isFromPlayerSource(bean)) {
				urlWithParam = ShareUtils.appendParam(urlWithParam, "vfm=m_554_xlwb");
			}
			// shareLocation picks a src value; any other location adds none.
			if ("2202_1".equals(bean.shareLocation)) {
				urlWithParam = ShareUtils.appendParam(urlWithParam, "src=weibo");
			} else if ("2202_2".equals(bean.shareLocation)) {
				urlWithParam = ShareUtils.appendParam(urlWithParam, "src=weibo_circl");
			}
			targetUrl = urlWithParam;
		}
		return ShareUtils.appendParam(targetUrl, ShareBizHelper.buildFriendParam());
	}

	public final void shareImage(final Context context, final ShareBean bean,
			final byte[] imageBytes) {
		// Images over 460800 bytes, which is 450 times 1024, are reworked via the cache directory;
		// smaller ones go out as they are.
		if (imageBytes.length > 460800) {
			ShareUtils.getCacheDirAsync(context, new Callback() {

				@Override
				public void onFail(Object data) {
					showShareFailure();
					String tag = ShareUtils.TAG;
					PassportUtils.dismissDialog();
				}

				@Override
				public void onSuccess(Object data) {
					File cacheDir = (File) data;
					ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
					String path = null;
					Bitmap bitmap = ShareUtils.decodeBytes(imageBytes);
					// On Android Q and above, the bitmap is recompressed into imageData. Below Q,
					// it is saved as share_temp.jpg and shared by path, with imageData cleared.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						byte[] textContent = ShareUtils.compressBitmap(bitmap, 450.0);
						bean.imageData = textContent;
						PassportUtils.dismissDialog();
						startShare(context, bean, null);
						transfer.shareBean = bean;
					} else {
						File cacheFile = new File(cacheDir, "share_temp.jpg");
						DeviceUtils.saveBitmapAsJpeg(cacheFile.getAbsolutePath(),
								bitmap);
						bean.imageData = null;
						final SinaWeiboChannel channel = SinaWeiboChannel.this;
						final Context ctx = context;
						final ShareBean target = bean;
						path = cacheFile.getAbsolutePath();
						// The saved path is checked as a local file before sharing, and a failed
						// save reports failure instead.
						if (!ShareUtils.isLocalFile(path)) {
							channel.showShareFailure();
							PassportUtils.dismissDialog();
							LogUtil.log(LOG_TAG, "file save to ", path, " failed");
							return;
						}
						target.imageUrl = path;
						transfer.shareBean = target;
						PassportUtils.dismissDialog();
						channel.startShare(ctx, target, null);
					}
				}

			});
		} else {
			bean.imageData = imageBytes;
			String tag = ShareUtils.TAG;
			PassportUtils.dismissDialog();
			startShare(context, bean, null);
			ShareResultTransfer.INSTANCE.shareBean = bean;
		}
	}

	public final void showShareFailure() {
		// Failure shows a toast, marks the share finished and reports result code 2.
		ToastHelper.showToastRes(QyContext.g(), R.string.sns_share_fail);
		ShareBizHelper.markShareFinished();
		ShareResultTransfer.INSTANCE.reportResult(2);

	}
}
