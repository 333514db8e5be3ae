/*
 * Connects a WebView hosted in a QYWebviewCorePanel to file choosing, camera and video capture,
 * geolocation prompts, full-screen video and title updates. A page file input reaches
 * onShowFileChooser, which stores the page callback and params and may ask for camera permission.
 * Otherwise it runs openFileChooser, which copies those into uploadCallback and acceptType, and
 * then startFileChooser builds a chooser intent and starts it for result. Capture intents write
 * into fixed TEMP_ files under cacheDir and record imagePath or videoPath, which
 * compressCapturedImage and createTimestampedFile later read, so a capture intent must be built
 * before those run.
 */
package app.webview.chrome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.WebChromeClientImpl;
import app.debuglog.DebugLog;
import app.prefs.StorageUtils;
import app.lite.ui.PassportUtils;
import web.helper.DebugSwitch;
import storage.files.FileUtils;
import app.util5.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The public boolean flags below decide which permissions are requested and which chooser options
 * are offered. All default to allowing everything except compressFlag, and any caller may change
 * them before a chooser opens.
 */
public class CustomWebChromeClient extends WebChromeClientImpl {

    public static final String TAG2 = CustomWebChromeClient.class.getSimpleName();

    // 是否支持拍照，录像等权限
    public boolean cameraAllowed = true;
    // 是否支持录音权限
    public boolean recordAudioAllowed = true;
    // 是否提供拍照功能
    public boolean cameraAvailable = true;
    // 是否支持文件选择权限
    public boolean galleryAllowed = true;
    // 是否支持获取地理位置权限
    public boolean geolocationAllowed = true;
    // 选择的图片是否压缩后再交给页面
    public boolean compressFlag = false;

    /**
     * Stored by onShowCustomView and notified in onHideCustomView. It stays null until a custom
     * view has actually been shown with a non-null WebView.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    // 最大的视频大小
    public static final Long MAX_VIDEO_SIZE = 20 * 1024 * 1024l;

    // js input type = file 的回调接口
    public String acceptType = "*/*";
    /**
     * openFileChooser copies fileChooserCallback into this field just before starting the chooser.
     * onPermissionDenied clears fileChooserCallback but leaves this field as it is.
     */
    public ValueCallback<Uri[]> uploadCallback;
    /**
     * Page callback stored by onShowFileChooser. onPermissionDenied answers it with null and then
     * clears it, so that method expects it to be non-null.
     */
    public ValueCallback<Uri[]> fileChooserCallback = null;
    /**
     * Read only in openFileChooser, where its first accept type replaces the acceptType string.
     */
    public FileChooserParams fileChooserParams = null;

    /**
     * Stored on every geolocation prompt. In the branch that requests location permission with
     * code 102, the prompt is left unanswered in this class.
     */
    public String geoOrigin ;
    public GeolocationPermissions.Callback geoCallback;

    /**
     * Set by the constructor to a "webview" folder under the internal "app/download" directory. It
     * holds the TEMP_ capture files and the copies made by copyUriToCache.
     */
    public File cacheDir;

    // camera facing
    public String cameraFacing = "1";

    /**
     * Supplies the WebView, the host activity, the WebView configuration and the title callback
     * used throughout the class, so it must be set before any other method runs.
     */
    public QYWebviewCorePanel corePanel;
    /**
     * onShowFileChooser asks this bridge whether choosing is supported before it stores any
     * callback.
     */
    public FileChooserBridge chooserSupport;

    /**
     * The panel's WebView goes to the timing base class. hostActivity must already be non-null,
     * because its application context is used to locate the storage directory.
     */
    public CustomWebChromeClient(QYWebviewCorePanel panel) {
        super(panel.getWebview());
        corePanel = panel;
        chooserSupport = new FileChooserBridge(this);

        File baseDir = StorageUtils.getInternalStorageDir(corePanel.hostActivity.getApplicationContext(), "app/download");

        File cache_path = new File(baseDir, "webview");
        // The directory is created only when it is missing, and the path is logged only on that
        // first creation. cacheDir is assigned either way.
        if (!cache_path.exists()) {
            cache_path.mkdirs();
            DebugLog.verboseFormatted(TAG2, "webview path = ", cache_path.getAbsolutePath());
        }
        cacheDir = cache_path;
    }

    @SuppressLint("NewApi")
    public final Uri resolveUri(Context cxt, Uri uri) {

        if (uri == null) {
            return null;
        }
        String scheme;
        if (DocumentsContract.isDocumentUri(cxt, uri)) {
            scheme = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(scheme)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form "type:rest". Only the "primary" type is rewritten;
                // other storage types keep the original document URI and continue below.
                final String[] docIdParts = docId.split(":");
                final String storageType = docIdParts[0];
                if ("primary".equals(storageType)) {
                    final File external = StorageUtils.getExternalStorageDir(cxt, "");
                    final String path = external.getAbsolutePath() + "/" + docIdParts[1];
                    uri = Uri.parse("file://" + path);
                }
            } else if ("com.android.providers.downloads.documents".equals(scheme)) {
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = Uri.parse("content://downloads/public_downloads");
                long downloadId = 0;
                if (id != null) {
                    try {
                        if (!StringUtils.isEmpty(id)) {
                            downloadId = Long.parseLong(id);
                        }
                    } catch (NumberFormatException e) {
                        // 非数字的id直接返回原uri
                        return uri;
                    }
                }
                return ContentUris.withAppendedId(contentUri, downloadId);
            } else if ("com.android.providers.media.documents".equals(scheme)) {
                // For example, "image:17" maps to the external images table with id 17. Types
                // other than image, video and audio make the method return null.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] docIdParts = docId.split(":");
                final String type = docIdParts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                else {
                    return null;
                }
                return ContentUris.withAppendedId(contentUri, Long.parseLong(docIdParts[1]));
            }
        }

        // Only file-scheme URIs whose decoded path ends in an image extension get the media-store
        // lookup. Every other URI is returned as it stands.
        scheme = uri.getScheme();

        // The path is decoded so that percent-escapes match the plain paths stored in the _data
        // column.
        final String file_path = Uri.decode(uri.getPath());
        if (StringUtils.isEmpty(scheme) || !scheme.equals("file") || !this.isImageFile(file_path)) {
            return uri;
        }
        Uri ret_uri = null;
        final ContentResolver cr = cxt.getContentResolver();
        final StringBuffer buff = new StringBuffer();
        // This builds the selection "(_data=?)", and the file path is bound as its only argument.
        buff.append("(").append("_data").append("=").append("?").append(")");
        final Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, buff.toString(),
                new String[] { file_path }, null);
        int index = 0;
        if (cur != null) {
            // The variable index first holds the column position and then the row's _id. When
            // several rows match, the last row's id wins.
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex("_id");
                index = cur.getInt(index);
            }
            cur.close();
        }

        if (index > 0) {
            ret_uri = Uri.parse("content://media/external/images/media/" + index);
            DebugLog.verboseFormatted(TAG2, "uri_temp is ", ret_uri);
            if (ret_uri != null) {
                uri = ret_uri;
            }
        }
        return uri;
    }
    /**
     * 从Uri获取源文件的路径，copy资源到私有目录
     * @param copytocache true：通过 getDataPathFromUri 获取源文件路径；false：直接查询
     */

    public final Uri copyUriToCache(Context cxt, Uri uri, boolean copytocache) {
        // 用来检索内容表中的数据的投影（应该是个字符串数组）。传递null将会返回所有的列，这是低效的

        Cursor cursor = null;
        // Both branches get a filesystem path from the URI's _data column and fall back to
        // uri.getPath() for file URIs. A true flag delegates to getDataPathFromUri; a false flag
        // runs the same query inline.
        if (uri == null) {
            return null;
        }
        String df_file_path = null;
        if (copytocache) {
            // 取uri的路径
            df_file_path = getDataPathFromUri(cxt, uri);
        } else {
            // Only the _data column is requested. Passing null would fetch every column.
            String[] proj = { MediaStore.Images.Media.DATA };

            try {
                cursor = cxt.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {// 如果游标在结果集中的第一个返回true，结果集为空或之前是则false。
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    df_file_path = cursor.getString(column_index);

                } else if ("file".equals(uri.getScheme())) {
                    df_file_path = uri.getPath();
                }
            } catch (IllegalArgumentException e) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column. File URIs still fall back to their own path.
                DebugLog.errorThrowable(TAG2, e);
                if ("file".equals(uri.getScheme())) {
                    df_file_path = uri.getPath();
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        // With no source path there is nothing to copy, so callers must handle a null result.
        if (TextUtils.isEmpty(df_file_path)) {
            return null;
        }

        // The suffix keeps its dot, so "/x/photo.JPG" gives ".JPG". The last dot is searched
        // across the whole path, and a path with no dot gives an empty suffix.
        int split = df_file_path.lastIndexOf('.');
        // 获取源文件后缀
        String subfx = split != -1 ? df_file_path.substring(split) : "";
        Date date = new Date(System.currentTimeMillis());
        // Names follow WEBVIEW_yyyyMMdd_HHmmss, with the prefix quoted as a literal. Two copies
        // made within the same second get the same name, and the later one overwrites the earlier.
        final String fn = new SimpleDateFormat("'" + "WEBVIEW" + "'_yyyyMMdd_HHmmss", Locale.CHINA).format(date);

        File source = new File(df_file_path);
        File target = new File(this.cacheDir, fn + subfx);

        FileChannel inChannel = null, outChannel = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            // One transferTo call copies from offset 0 for the source's full size into the new
            // cache file.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (FileNotFoundException e) {
            // Any failure to open or copy returns null. The finally block still closes whatever
            // was opened.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // closeQuietly skips null references, so streams and channels that never opened are
            // ignored.
            closeQuietly(inStream);
            closeQuietly(inChannel);
            closeQuietly(outStream);
            closeQuietly(outChannel);
        }

        String path = target.getAbsolutePath();
        DebugLog.verboseFormatted(TAG2, "path = ", path);
        // The result is a file URI for the private copy, not for the original source.
        return Uri.parse("file://" + Uri.decode(path));

    }

    /**
     * Reads imagePath, which the camera intent builders set, and decodes it at half size, so
     * 4000x3000 becomes 2000x1500. The bitmap is rotated to match the EXIF orientation and written
     * as a quality-80 JPEG beside the original under a timestamped name.
     */
    public final File compressCapturedImage() {
        String path = this.imagePath;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        //旋转角度
        int degree = 0;
        ExifInterface exif;
        try {
            // If EXIF cannot be read, degree stays 0. Orientations other than the three rotations,
            // including mirrored ones, also stay 0, and the bitmap is used unrotated.
            exif = new ExifInterface(path);
            int iOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (iOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        Bitmap rotate_bitmap = bitmap;

        if (degree != 0) {
            // 旋转图片
            Matrix m = new Matrix();
            m.reset();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(degree);
            // The matrix rotates the whole bitmap with filtering on. For 90 and 270 the output's
            // width and height are swapped compared with the input.
            rotate_bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        // With true, this only builds the timestamped path; the source file is not renamed.
        // TEMP_.jpg becomes TEMP_WEBVIEW_yyyyMMdd_HHmmss.jpg.
        File file = createTimestampedFile(this.imagePath, true);

        BufferedOutputStream outStream = null;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            rotate_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the caller gets the original uncompressed capture file instead.
            return new File(path);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Compares the text after the last dot, ignoring case. "a/b.PNG" is true, and a dotless path
     * is compared whole, so "jpg" alone also counts.
     */
    public final boolean isImageFile(String path) {
        if (path == null || "".equals(path)) {
            return false;
        } else {

            String suffix = path.substring(path.lastIndexOf('.') + 1);
            return suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png")
                    || suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("bmp");
        }
    }

    /**
     * With update true (from onReceivedTitle) the title is always forwarded. With false (from
     * onProgressChanged) it is forwarded only at progress 60 or more, with a non-null title, in a
     * QYWebContainer whose shown title differs. Titles that isErrorTitle flags are sent as an
     * empty string.
     */
    public final void updateTitle(boolean update, int newProgress, String title) {
        if (update) {
            if (isErrorTitle(title)) {
                if (corePanel.callback != null) corePanel.callback.onPageUrlChanged(corePanel, "");
            } else {
                if (corePanel.callback != null) corePanel.callback.onPageUrlChanged(corePanel, title);
            }
            DebugLog.verboseFormatted(TAG2, "onReceivedTitle = ", title);
        } else if ((newProgress >= 60) && (title != null)) {
            Activity activity = corePanel.hostActivity;
            if ((activity != null) && (activity instanceof QYWebContainer)) {
                String mtitle = ((QYWebContainer) activity).getTitleText();
                if (!title.equals(mtitle)) {
                    if (isErrorTitle(title)) {
                        if (corePanel.callback != null) corePanel.callback.onPageUrlChanged(corePanel, "");
                    } else {
                        if (corePanel.callback != null) corePanel.callback.onPageUrlChanged(corePanel, title);
                    }
                    DebugLog.verboseFormatted(TAG2, "onProgressTitle = ", title);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // When a page finishes while the panel is flagged as empty, the document body is cleared
        // through a javascript: URL. The try/catch inside the script stops page errors from
        // surfacing.
        if (newProgress == 100 && corePanel.isEmptyLayout) {
            DebugLog.debug("CustomWebViewClient", "newProgress == 100 && commonWebView is empty");
            corePanel.loadUrlWithFilter("javascript:try{document.body.innerHTML=\"\";}catch(e){}");
        }
        // The title is re-read on every progress tick, so a title set late by the page is still
        // picked up once progress reaches 60.
        String webtitle = view.getTitle();
        // WebChromeClient 对title尝试更新
        updateTitle(false, newProgress, webtitle);
    }

    /**
     * Picks the chooser's content in priority order. First comes the configuration's
     * enableCapture, then its captureVideo, then an accept type containing "video", then one
     * containing "camera", and finally the gallery and camera flags. Paths that request
     * RECORD_AUDIO with code 5 return without starting anything and without answering
     * uploadCallback.
     */
    public final void startFileChooser(int request) {

        if (StringUtils.isEmpty(this.acceptType)) {
            this.acceptType = "*/*";
        }


        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(this.acceptType);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        Intent recordIntent = null;
        // 如果允许拍照，则出现相机拍照选项，和选择照片选项
        if ((corePanel.getWebViewConfiguration() != null) && (corePanel.getWebViewConfiguration().enableCapture)) {

            // With capture enabled, captureVideo makes the video recorder the main intent.
            // Otherwise the gallery is the main intent and the camera is offered as an extra
            // choice. This branch does not consult cameraAllowed or galleryAllowed.
            if (corePanel.getWebViewConfiguration().captureVideo) { // 指定为video，调用相机录制
                recordIntent = createVideoIntent();
                chooserIntent.putExtra(Intent.EXTRA_INTENT, recordIntent);
            } else {

                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(this.cacheDir, "TEMP_.jpg");

                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(corePanel.hostActivity.getApplicationContext(), file.getPath()));
                this.imagePath = file.getPath();
                // This branch always asks for camera facing 1, whatever the cameraFacing field
                // holds.
                camera.putExtra("android.intent.extras.CAMERA_FACING", 1);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
            }
        }
        else if ((corePanel.getWebViewConfiguration() != null) && (corePanel.getWebViewConfiguration().captureVideo)) {

            // Without audio permission, the permission is requested and the method returns. The
            // chooser is not opened on this call.
            if (ContextCompat.checkSelfPermission(corePanel.hostActivity.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                // 需要录音录像权限，没有的话索要权限
                ActivityCompat.requestPermissions(corePanel.hostActivity, new String[] { android.Manifest.permission.RECORD_AUDIO }, 5);
                return;
            } else {
                recordIntent = createVideoIntent();
                chooserIntent.putExtra(Intent.EXTRA_INTENT, recordIntent);
            }
        } else if ((corePanel.getWebViewConfiguration() != null) && acceptType.contains("video")) {
            // 视频上传，判断是否需要音频权限
            if (corePanel.getWebViewConfiguration().requireAudioPermission) {
                // The audio permission is checked only when the configuration sets
                // requireAudioPermission. Otherwise any "video" accept type, such as "video/mp4",
                // goes straight to recording.
                if (ContextCompat.checkSelfPermission(corePanel.hostActivity.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(corePanel.hostActivity, new String[] { android.Manifest.permission.RECORD_AUDIO }, 5);
                    return;
                }
            }

            recordIntent = createVideoIntent();
            chooserIntent.putExtra(Intent.EXTRA_INTENT, recordIntent);
        } else if ((corePanel.getWebViewConfiguration() != null) && acceptType.contains("camera") && cameraAvailable) {

            // An accept type containing "camera" also starts the video recorder, not a still
            // camera.
            recordIntent = createVideoIntent();
            chooserIntent.putExtra(Intent.EXTRA_INTENT, recordIntent);

        } else {
            // With gallery off and the camera usable, the chooser shows only the camera. With both
            // on, it shows the gallery plus the camera. With the gallery alone, it shows only the
            // gallery. With neither, nothing starts. cameraAvailable is false after
            // onShowFileChooser found the camera permission missing.
            if (!galleryAllowed && cameraAvailable && cameraAllowed) {
                Intent camera = createCameraIntent();
                chooserIntent.putExtra(Intent.EXTRA_INTENT, camera);
            } else if (galleryAllowed && cameraAvailable && cameraAllowed) {
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                Intent camera = createCameraIntent();
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });

            } else if (galleryAllowed) {

                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            } else {
                return;
            }
            // 覆盖文案，指明是选择文件还是拍照选择文件
            chooserIntent.putExtra(Intent.EXTRA_TITLE, corePanel.hostActivity.getApplicationContext().getString(R.string.pick_file));
        }
        // The result arrives in the host activity's onActivityResult with this request code, which
        // is 6426 when called from openFileChooser.
        corePanel.hostActivity.startActivityForResult(chooserIntent, request);
    }

    /**
     * Decodes in two passes: first the bounds only, then a sampled decode. A 3000x4000 image gives
     * widthRatio round(6.25)=6 and heightRatio round(5.0)=5, so inSampleSize is 6. If decoding
     * yields no bitmap, nothing is uploaded.
     */
    public final void encodeImageAndUpload(String picPath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, newOpts);

            // 缩放图片
            int imageHeigthFixed  = 800;
            int imageWidthFixed = 480;

            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = imageHeigthFixed;
            float ww = imageWidthFixed;
            int inSampleSize = 1;
            if (w > ww || h > hh) {
                int widthRatio = Math.round(w / ww);
                int heightRatio = Math.round(h / hh);
                inSampleSize = widthRatio < heightRatio ? heightRatio : widthRatio;
            }
            newOpts.inSampleSize = inSampleSize;
            newOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(picPath, newOpts);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            if (bitmap != null) {
                // Compresses at quality 100, 90 and so on down to 10, at most ten passes. The loop
                // stops at the first result of 200 KB or less, or once quality has dropped to 0
                // after the 10 pass.
                while (true) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;

                    // KB is found by integer division, so 204,799 bytes counts as 199 and ends the
                    // loop.
                    if ((baos.toByteArray().length / 1024 <= 200) || options<= 0 ) {
                        break;
                    }
                }

                baos.flush();
                baos.close();

                byte[] b = baos.toByteArray();
                // NO_WRAP leaves out line breaks, so the base64 text can sit on one line inside
                // the script that uploadToWeb builds.
                String result = Base64.encodeToString(b, Base64.NO_WRAP);
                uploadToWeb(result, "jpg");

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                // The bitmap is recycled in every case, including after an IOException.
                bitmap.recycle();
            }
        }
    }

    /**
     * Skips null arguments and only logs close failures, so cleanup blocks can call it on every
     * resource without further checks.
     */
    public final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every camera capture reuses the same TEMP_.jpg in cacheDir, so a later capture replaces an
     * earlier one. As a side effect, imagePath is set to that file.
     */
    public final Intent createCameraIntent() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = new File(this.cacheDir, "TEMP_.jpg");
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(corePanel.hostActivity.getApplicationContext(), imageFile.getPath()));
        this.imagePath = imageFile.getPath();
        return camera;
    }

    /**
     * A cameraFacing of "1" asks for facing 1; any other value asks for 0. The size limit is
     * MAX_VIDEO_SIZE, 20 * 1024 * 1024 = 20971520 bytes, and quality 1 is the high-quality
     * setting.
     */
    public Intent createVideoIntent() {
        Intent intent = new Intent();
        // 录制视频
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        if ("1".equals(cameraFacing)) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);

        } else {
            // 默认调用后置
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);

        }
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_VIDEO_SIZE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        File videoFile = new File(this.cacheDir, "TEMP_.mp4");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(corePanel.hostActivity.getApplicationContext(), videoFile.getPath()));
        // videoPath always points at TEMP_.mp4. createTimestampedFile with false renames that file
        // to a timestamped name.
        this.videoPath = videoFile.getPath();
        return intent;
    }

    /**
     * 切换视频竖屏横屏显示
     */
    public final void switchOrientation() {
          // Portrait switches to landscape, and any other orientation switches to portrait. Both
          // showing and hiding a custom view call this, so the screen flips one way and then back.
          Activity activity = corePanel.hostActivity;
          if (activity == null) {
              return;
          }
          int orientation = activity.getResources().getConfiguration().orientation;
          switch (orientation) {
              case Configuration.ORIENTATION_PORTRAIT:
                  corePanel.hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  break;
              default:
                  corePanel.hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                  break;
          }
    }
    /**
     * Null until a camera intent is built. compressCapturedImage decodes and renames from this
     * path.
     */
    public String imagePath;
    public String videoPath;


    /**
     * The same timestamp pattern as copyUriToCache is inserted before the extension.
     * String.replace changes every occurrence of ".jpg" or ".mp4" in the path, not only the last
     * one.
     */
    public final File createTimestampedFile(String temp_path, boolean isImageFile) {
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("'" + "WEBVIEW" + "'_yyyyMMdd_HHmmss", Locale.CHINA);

        String timeStamp = simpleDateTimeFormat.format(new Date());
        // 如果是图片，只返回带时间戳的新路径
        if (isImageFile) {
            // Image paths are only renamed on paper; compressCapturedImage writes the new file
            // itself.
            File file = new File(temp_path.replace(".jpg", timeStamp + ".jpg"));
            return file;
        }

        File src_file = new File(temp_path);
        File file = new File(temp_path.replace(".mp4", timeStamp + ".mp4"));

        // 改名成功，返回新的文件
        if (src_file.renameTo(file)) {
            DebugLog.verbose(TAG2, "rename video file success");
            return file;
        }
        // 改名失败，返回原文件
        return src_file;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // While video loads, the WebView is given an empty full-size FrameLayout as its progress
        // view.
        FrameLayout frameLayout = new FrameLayout(corePanel.hostActivity.getApplicationContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Matches the inline branch of copyUriToCache. It returns the _data value, the path of a file
     * URI, or null.
     */
    public final String getDataPathFromUri(Context cxt, Uri uri) {
        if (uri == null) {
            return null;
        }
        String df_file_path=null;
        Cursor cursor = null;
        String[] proj = { MediaStore.Images.Media.DATA };

        try {
            cursor = cxt.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {// 如果游标在结果集中的第一个返回true，结果集为空或之前是则false。
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                df_file_path = cursor.getString(column_index);

            } else if ("file".equals(uri.getScheme())) {
                df_file_path = uri.getPath();
            }
        } catch (IllegalArgumentException e) {
            DebugLog.errorThrowable(TAG2, e);
            if ("file".equals(uri.getScheme())) {
                df_file_path = uri.getPath();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return df_file_path;
    }

    public final boolean isErrorTitle(String title) {
        if (title == null) {
            return false;
        }
        // Surrounding spaces are trimmed first, so "  404 Not Found" is caught. A title such as
        // "index.html - Home" is flagged too, because it contains ".html".
        title = title.trim();
        // 种种手段，尽可能避免非正常情况，比如title = 502 Bad Gateway/错误字眼及标签/域名跳转等
        if (title.startsWith("502") || title.startsWith("404") || title.startsWith("找不到网页")
            || title.startsWith("http://") || title.startsWith("https://")
            || title.endsWith(".js") || title.contains(".html")) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户输入，使用js的上传文件功能时调用
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        DebugLog.verbose(TAG2,"onShowFileChooser");

        // If the bridge reports that choosing is not supported, the method returns true without
        // storing or answering the page callback.
        chooserSupport.setStateOnce(1);
        if (!chooserSupport.isSupport()) {
            return true;
        }
        this.fileChooserParams = fileChooserParams;
        this.fileChooserCallback = filePathCallback;

        String[] grantres = null;

        // 需要相机权限，没有权限，无法使用相机
        if ((ContextCompat.checkSelfPermission(corePanel.hostActivity.getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) && cameraAllowed) {
            // When the camera is allowed but its permission is missing, permission is requested
            // with code 101. cameraAvailable is also cleared, so the later fallback offers the
            // gallery only.
            grantres = new String[] { android.Manifest.permission.CAMERA };
            cameraAvailable = false;
        }

        if (grantres != null) {
            ActivityCompat.requestPermissions(corePanel.hostActivity, grantres, 101);
        } else {
            // This path runs when the camera permission is granted or the camera is not allowed at
            // all.
            openFileChooser();
        }
        // Returning true tells the WebView that this client owns the request and will answer
        // filePathCallback later.
        return true;
    }

    @Override
    public void onHideCustomView() {
        //退出的时候，切换屏幕方向
        switchOrientation();
        if (customViewCallback != null) {
            // The WebView is told that the full-screen view is gone before the host layouts are
            // restored.
            customViewCallback.onCustomViewHidden();
        }
        if (corePanel != null && corePanel.hostActivity != null) {
            if (corePanel.hostActivity instanceof QYWebContainer) {

                QYWebContainer h5Activity = (QYWebContainer) corePanel.hostActivity;
                if (h5Activity.fullScreenContainer == null) {
                    return;
                }
                if (corePanel.getWebview() != null) {
                    corePanel.getWebview().setVisibility(View.VISIBLE);
                }
                h5Activity.fullScreenContainer.setKeepScreenOn(false);
                h5Activity.fullScreenContainer.removeAllViews();
                h5Activity.fullScreenContainer.setVisibility(View.GONE);
                if (h5Activity.nav != null) {
                    h5Activity.nav.setVisibility(View.VISIBLE);
                }

            } else {
                if (corePanel.getmFullScreenVideoLayout() != null) {
                    if (corePanel.getWebview() != null) {
                        corePanel.getWebview().setVisibility(View.VISIBLE);
                    }
                    corePanel.getmFullScreenVideoLayout().setKeepScreenOn(false);
                    corePanel.getmFullScreenVideoLayout().removeAllViews();
                    corePanel.getmFullScreenVideoLayout().setVisibility(View.GONE);
                }
            }
            super.onHideCustomView();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // WebChromeClient 更新WebView的title
        updateTitle(true, -1, title);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback cback) {
        // Without a host activity, or with a null WebView, nothing happens and the callback is not
        // stored.
        if ((corePanel == null) || (corePanel.hostActivity == null)) {
            return;
        }

        if (corePanel.getWebview() != null) {
            // The orientation flips before the container check, so a QYWebContainer without
            // fullScreenContainer still rotates but does not show the video.
            switchOrientation();

            if (corePanel.hostActivity instanceof QYWebContainer) {
                corePanel.getWebview().setVisibility(View.GONE);
                QYWebContainer h5Activity = (QYWebContainer) corePanel.hostActivity;
                if (h5Activity.fullScreenContainer == null) {
                    return;
                }
                h5Activity.fullScreenContainer.setVisibility(View.VISIBLE);
                if (h5Activity.nav != null) {
                    h5Activity.nav.setVisibility(View.GONE);
                }
                h5Activity.fullScreenContainer.addView(view);

                // The screen is kept on while the full-screen video is shown. onHideCustomView
                // turns this off again.
                h5Activity.fullScreenContainer.setKeepScreenOn(true);
            } else {
                if (corePanel.getmFullScreenVideoLayout() != null) {
                    corePanel.getWebview().setVisibility(View.GONE);
                    corePanel.getmFullScreenVideoLayout().setVisibility(View.VISIBLE);
                    corePanel.getmFullScreenVideoLayout().addView(view);
                    corePanel.getmFullScreenVideoLayout().setKeepScreenOn(true);
                }
            }
            this.customViewCallback = cback;
            super.onShowCustomView(view, cback);
        }

    }

    public final void onPermissionDenied() {
        // The page callback gets null, which ends its pending choice, and then both stored fields
        // are cleared.
        DebugSwitch.show(corePanel.hostActivity.getApplicationContext(), corePanel.hostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
        this.fileChooserCallback.onReceiveValue(null);
        this.fileChooserParams = null;
        this.fileChooserCallback = null;
    }



    @SuppressLint("NewApi")
    public final void openFileChooser() {

        uploadCallback = fileChooserCallback;

        String[] acceptType = null;

        try {
            FileChooserParams params = fileChooserParams;
            if (params != null) {
                acceptType = params.getAcceptTypes();
            }
        } catch (Throwable t) {
            DebugLog.error("CustomWebChromeClient", "cant find getAcceptTypes method " + t.getMessage());
            PassportUtils.reportThrowable(t);
        }

        if (acceptType != null && (acceptType.length > 0)) {
            this.acceptType = acceptType[0];
        }

        // 6426 is the request code the host activity sees for this chooser.
        startFileChooser(6426);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        if (consoleMessage != null) {
            // The message is logged with its line and source. Returning true marks it as handled.
            DebugLog.verboseFormatted("qiso", consoleMessage.message(), " -- From line ", consoleMessage.lineNumber(), " of ", consoleMessage.sourceId());
        }

        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
        this.geoOrigin = origin;
        this.geoCallback = callback;
        // Permission is requested with code 102 when either location permission is missing and
        // location is allowed. Otherwise the prompt is answered at once with geolocationAllowed,
        // and retain is false, so it is asked again next time.
        if ((ContextCompat.checkSelfPermission(corePanel.hostActivity.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(corePanel.hostActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) && geolocationAllowed) {
            String[] permissionArrays = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"};
            ActivityCompat.requestPermissions(corePanel.hostActivity, permissionArrays, 102);
        } else {
            callback.invoke(origin, geolocationAllowed, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public final void uploadToWeb(String result, String type) {
        // Builds a javascript: URL that calls the page's onupload handler with {_content, _type}.
        // The base64 content goes inside single quotes and the type inside double quotes.
        String script = "javascript:IqiyiUploader.onupload(" + "{\"_content\":'" + result + "',\"_type\":\"" + type + "\"})";
        DebugLog.verbose(TAG2, script);
        if (corePanel != null) {
            corePanel.loadUrlDirect(script);
        }
    }

}
