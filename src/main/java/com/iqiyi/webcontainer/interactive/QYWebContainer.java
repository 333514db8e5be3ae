/*
 * Hosts one web page in an activity. On create it reads a parcelable configuration from the
 * intent, builds the view tree, navigation bar and status-bar styling, normalizes and extends the
 * URL, and loads it into a QYWebviewCorePanel, which may be a preloaded panel taken over from a
 * holder. The activity is the panel's PanelListener, so page-start, URL, favicon and progress
 * events come back here to update the nav bar and reach an optional ContainerEventAdapter.
 * Activity results and permission results go to the shared WebBridge singleton and to the panel's
 * CustomWebChromeClient. Those objects hold the pending JS callbacks and file paths recorded when
 * the page started a camera, album, contact, login, scan or payment flow. A weak static reference
 * to the foreground instance is set in onResume and cleared in onPause and onStop.
 */
package com.iqiyi.webcontainer.interactive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webcontainer.webview.QYWebviewCoreProgress;

import app.device.util.DeviceUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.common.base.statusbar.StatusBarHelper;
import app.base.common.crypto.CipherCodec;
import app.util5.StringUtils;
import com.velreren.mixui.activity.SplitScreenActivity;
import app.webbridge.Base64ImageTask;
import app.webbridge.FeedbackCallbackTask;
import app.webbridge.ScaledImageTask;
import app.webbridge.ThumbnailBase64Task;
import app.webbridge.ThumbnailImageTask;
import app.webbridge.VoiceRecognitionCallback;
import app.webbridge.WebBridge;
import app.webview.chrome.CallbackRegistry;
import app.webview.chrome.ContainerEventAdapter;
import app.webview.chrome.ContainerEventListener;
import app.webview.chrome.CustomWebChromeClient;
import app.webview.chrome.MaskHideListener;
import app.webview.chrome.OverlayHideListener;
import app.webview.chrome.PanelHideListener;
import app.webview.chrome.PluginRegistry;
import app.webview.chrome.RetryClickListener;
import app.webview.chrome.ToolbarHideListener;
import app.webview.chrome.UserLoginTracker;
import app.webview.download.EmptyCallback;
import app.webview.download.WebDelegate;
import app.webview.download.WebDependentDelegate;
import app.webview.download.WebDownloadHelper;
import webview.dialog.support.NetErrorViewLayouter;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.web.timing.LegacyJsHandlerRegistry;
import app.router.ui.TitleBarMenu;
import app.router.ui.WebPanelHolder;
import app.jsbridge.registry.BridgeState;
import app.pingback.AudioRecorder;
import app.pingback.ImageUtils;
import app.pingback.ReceiveEventDispatcher;
import app.pingback.ReceiveListener;
import app.pingback.StatusDispatcher;
import app.pingback.WebViewUtil;
import app.download.webview.WebViewDownloadUtils;
import app.lite.ui.PassportUtils;
import app.debuglog.DebugLog;
import core.kit.nav.intent.IntentExtras;
import app.theme2.ThemeUtils;
import storage.files.FileUtils;
import app.ui.widgets.ToastHelper;
import app.webview.bridge.JsBridgeMarker;
import web.helper.DebugSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Registered with the router under its container path. Subclasses can override shouldSkipSetup,
 * shouldOverrideUrl and interceptRequest, which here return false, false and null, to change
 * setup, URL handling and request interception.
 */
@RouterMap("iqiyi://router/qy_web_container")
public class QYWebContainer extends SplitScreenActivity implements QYWebviewCorePanel.PanelListener {
    //全局单例对象
    public static WeakReference<QYWebContainer> instance;
    /**
     * When non-null, it receives the back flag on every handleBack call, before any history or
     * routing decision is made.
     */
    public JsBridgeMarker bridge;
    /**
     * Optional listener that gets onResume, onPause and onStop. In onPause it is told after the
     * web view is paused; in onResume it is told before the web view resumes.
     */
    public EmptyCallback lifecycleCallback;
    /**
     * Created at the end of onCreate as a UserLoginTracker and stopped in onDestroy. It stays null
     * if onCreate never got that far.
     */
    public UserTracker userTracker;
    /** 状态栏占位 */
    public LinearLayout statusBarSpacer;
    /** webview打开的url*/
    public String url;
    /**
     * Set lazily in initViews from the intent's "_$$_navigation" extra, with a default-constructed
     * conf as fallback. Many later steps also require it to be a CommonWebViewConfiguration;
     * without that, styling falls back to defaults, no parameters are appended and initViews does
     * not load the page.
     */
    public QYWebContainerConf conf = null;
    /** 业务方实现事件回调后传过来的适配器 */
    public ContainerEventAdapter adapter = null;
    /**
     * 关闭页面后的返回地址 如 "0" -> 首页
     */
    public String returnTarget = "";
    /** 导航 */
    public QYWebCustomNav nav = null;
    /** 自定义导航 */
    public View customNavigationBar = null;
    /** 根布局 */
    public FrameLayout rootLayout = null;
    /** 全屏播放容器 */
    public FrameLayout fullScreenContainer = null;
    /** 主内容布局 */
    public LinearLayout contentLayout = null;
    /** 导航容器布局 */
    public LinearLayout navContainer = null;
    /** html面板 */
    public QYWebviewCorePanel panel = null;
    /**
     * Copied from conf in initViews. When true, onPageUrlChanged leaves the nav title text as it
     * is; custom bars are still notified.
     */
    public boolean lockTitleText = false;
    public boolean flagC = false;
    public boolean isGettingShareData = false;
    /**
     * Holds the last flag passed to handleBack. onBackPressed always passes true.
     */
    public boolean backPressed = false;

    /**
     * 返回事件
     */
    public void handleBack(Boolean flag) {
        // Recorded before any early return, so it reflects the request even when the panel only
        // steps back in its history.
        backPressed = flag;
        if (bridge != null) {
            bridge.onBackPressed(flag);
        }
        // Without a panel, the method skips history and routing and goes straight to finish.
        if (null != panel) {
            // History comes first: stepping back inside the page consumes the press and the
            // activity stays open.
            if (panel.hasHistory()) {
                //允许回退，
                panel.goBack();
                return;
            }
            // A set ready flag is used up once: it is cleared, and the main page is started with
            // page id 0 before this container finishes below.
            if (BridgeState.ready) {
                BridgeState.ready = false;
                DebugLog.infoObject("QYWebDependent", "back to mainActivity");
                QYIntent intent = new QYIntent("iqiyi://router/main_page");
                intent.withParams("KEY_PAGE_ID", 0);
                ActivityRouter.getInstance().start(this, intent);
            }
            // Status 2 is dispatched whenever the panel exists but has no history, whether or not
            // the main page was started.
            StatusDispatcher.instance.dispatchStatus(2);
        }

        // Unlike onKeyDown, this path also finishes after routing to the main page. The finish
        // override then applies returnTarget.
        finish();
    }

    /**
     * 当页面标题改变时回调
     */
    @Override
    public void onPageUrlChanged(QYWebviewCorePanel page, String url) {
        // The value written is the url argument. It is written only when it differs from the
        // current text, so a repeated value does not touch the text view.
        if (null != nav && !lockTitleText && !getTitleText().equals(url)) {
            nav.titleView.setText(url);
        }

        // Custom bars receive the value through ContainerEventListener even when lockTitleText is
        // set. The instanceof test also covers null.
        if (customNavigationBar != null && customNavigationBar instanceof ContainerEventListener) {
            ((ContainerEventListener) customNavigationBar).onTitleChanged(this, url);
        }
    }

    @Override
    public void finish() {
        // An empty returnTarget means a plain finish. "0" starts the main activity by class name,
        // but only when the client module reports it is not alive. A value with the router scheme
        // is started through ACTION_VIEW if some activity resolves it. Any other value is ignored.
        // super.finish runs in every case.
        if (!StringUtils.isEmpty(returnTarget)) {
            // The client module is looked up before the value is inspected, so this lookup happens
            // for every non-empty returnTarget, including ones that are later ignored.
            IClientApi client = ModuleManager.getModule("qiyi_client", IClientApi.class);

            String url = returnTarget;
            boolean isAlive = client.isMainActivityExist();
            if (!StringUtils.isEmpty(url)) {
                if (url.equals("0")) {
                    if (!isAlive) {
                        Intent intent = new Intent();
                        // NEW_TASK lets the main activity start from here as a fresh task root.
                        // CLEAR_TOP removes activities above an existing instance in that task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setComponent(new ComponentName(getPackageName(), "org.velreren.android.video.MainActivity"));
                        startActivity(intent);
                    }
                } else if (url.startsWith("iqiyi://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));

                    // resolveActivity guards startActivity, which would throw
                    // ActivityNotFoundException for a link no activity handles. The unresolved
                    // case is only logged.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        DebugLog.infoObject("链接跳转成功", url);
                    } else {
                        DebugLog.infoObject("没有页面可以响应该链接", url);
                    }
                }
            }
        }
        super.finish();
    }

    /**
     * 加载Url时回调
     */
    @Override
    public void onPageStarted(QYWebviewCorePanel page, WebView view, String url) {
        // Sets close-button visibility at each page start. With history the button is shown. On
        // the first page it is shown only when a CommonWebViewConfiguration sets showCloseBtn.
        if (null != panel && nav != null) {
            if (!panel.hasHistory()) {
                if (null != panel && conf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration) conf).showCloseBtn) {
                    nav.setCloseVisible(true);
                } else {
                    nav.setCloseVisible(false);
                }
            } else {
                nav.setCloseVisible(true);
            }
        }
    }

    /**
     * Runs two independent stages. First, when a WebDelegate is registered and the WebBridge has
     * an activity, it answers bridge requests: token, camera, album, contact, login, scan and
     * payment. Second, when this container has a panel, it answers the chrome client's file
     * requests 6426 and 6427.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebDelegate webDelegate = WebDependentDelegate.instance.webDelegate;
        // Every break bridgeResult skips the rest of the bridge stage but still reaches the
        // file-chooser stage below.
        bridgeResult:
        if (webDelegate != null) {
            WebBridge webBridge = WebBridge.Holder.INSTANCE;
            Activity activity = webBridge.activity;
            if (activity != null) {
                // Request 20180816 with RESULT_OK sends the intent's "token" extra to JS under
                // passport_token with code 1. With null data nothing is sent, and the callback
                // stays unanswered.
                if (resultCode == Activity.RESULT_OK && requestCode == 20180816) {//调用登录的结果
                    if (data != null) {
                        //token返回
                        HashMap<String, String> map = new HashMap<>();
                        map.put("passport_token", data.getStringExtra("token"));
                        webBridge.jsCallback.sendResult(webBridge.buildResult(new JSONObject(map), 1), true);
                    }
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        // The URI is built from the path recorded before the camera or album
                        // launch. Requests 0, 1 and 3 use it; request 2 ignores it and resolves
                        // its own path from the returned data.
                        Uri uri = FileUtils.getFileUri(activity, webBridge.captureImagePath);
                        // Request 0: any non-normal EXIF orientation tag on the captured file is
                        // overwritten with normal and saved in place. An IOException is only
                        // printed, and the flow continues with the file unchanged.
                        if (requestCode == 0) {
                            // 拍照结果
                            String filePath = webBridge.captureImagePath;
                            try {
                                ExifInterface exifInterface = new ExifInterface(filePath);
                                int exif = exifInterface.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                if (exif != ExifInterface.ORIENTATION_NORMAL) {
                                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
                                            String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                                    exifInterface.saveAttributes();
                                    DebugLog.debug("checkPicture", "reset orientation normal");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // With enabled set, the URI is returned at once. Otherwise a thumbnail
                            // is Base64-encoded on AsyncTask's serial executor, which runs tasks
                            // one at a time in submission order.
                            if (webBridge.enabled) {
                                webBridge.onImageReady(uri);
                            } else {
                                // 给缩略图进行base64编码
                                AsyncTask.SERIAL_EXECUTOR.execute(new ThumbnailBase64Task(webBridge));
                            }
                        } else if (requestCode == 1) {
                            // Request 1 schedules the scaling task only when the recorded path
                            // produced a URI.
                            if (uri != null) {
                                AsyncTask.SERIAL_EXECUTOR.execute(new ScaledImageTask(webBridge));
                            }
                        } else if (requestCode == 2) {
                            // 相册选择结果
                            if (data == null) {
                                // An album result without data ends the bridge stage with nothing
                                // sent to JS.
                                break bridgeResult;
                            }
                            ContentResolver contentResolver = webBridge.activity.getContentResolver();
                            Uri pickedUri = data.getData();
                            String docId;
                            Class c;
                            try {
                                // DocumentsContract.getDocumentId is found and called through
                                // reflection. Any failure (class, method or invoke) leaves docId
                                // empty, which sends the code to the fallback lookups below.
                                c = Class.forName("android.provider.DocumentsContract");
                            } catch (ClassNotFoundException e) {
                                DebugLog.errorThrowable("WebImageUtils", e);
                                c = null;
                            }
                            if (c != null) {
                                Method method;
                                try {
                                    method = c.getDeclaredMethod("getDocumentId", Uri.class);
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                    method = null;
                                }
                                if (method != null) {
                                    try {
                                        docId = (String) method.invoke(c, pickedUri);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                        docId = "";
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                        docId = "";
                                    }
                                } else {
                                    docId = "";
                                }
                            } else {
                                docId = "";
                            }
                            String path = null;
                            // A document id such as "image:42" is split on ':', and "42" is used
                            // as the MediaStore _ID to read the DATA column. Ids without a colon
                            // skip this query. The cursor is closed in finally even if the query
                            // throws.
                            if (!StringUtils.isEmpty(docId) && docId.contains(":")) {
                                String id = docId.split(":")[1];
                                String[] column = {MediaStore.Images.Media.DATA};
                                String selection = MediaStore.Images.Media._ID + "=?";
                                Cursor cursor = null;
                                try {
                                    cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            column, selection, new String[]{id}, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int columnIndex = cursor.getColumnIndex(column[0]);
                                        path = cursor.getString(columnIndex);
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            // Fallback when the MediaStore lookup gave no path. A file URI uses
                            // its path directly, a content URI reads the first column of
                            // ImageUtils.DATA_PROJECTION, and any other scheme gives no path.
                            if (StringUtils.isEmpty(path) && data.getData() != null) {
                                contentResolver = webBridge.activity.getContentResolver();
                                pickedUri = data.getData();
                                if (pickedUri.getScheme().equals("file")) {
                                    path = pickedUri.getPath();
                                } else if (pickedUri.getScheme().equals("content")) {
                                    String contentPath = "";
                                    Cursor cursor = contentResolver.query(pickedUri, ImageUtils.DATA_PROJECTION, null, null, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        contentPath = cursor.getString(0);
                                    }
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    path = contentPath;
                                } else {
                                    path = null;
                                }
                            }
                            // A missing path or a file that does not exist ends album handling
                            // silently; JS receives no result.
                            if (StringUtils.isEmpty(path)) {
                                break bridgeResult;
                            }
                            File file = new File(path);
                            if (!file.exists()) {
                                break bridgeResult;
                            }
                            FileInputStream fileInputStream = null;
                            try {
                                // The picked file is first copied to a fresh path from
                                // newImagePath, before either branch below runs.
                                fileInputStream = new FileInputStream(file);
                                String saveImagePath = webBridge.newImagePath(webBridge.activity);
                                ImageUtils.saveStream(saveImagePath, fileInputStream);
                                // When not enabled, captureImagePath gets a second fresh path from
                                // newImagePath, separate from saveImagePath, and then
                                // Base64ImageTask is queued. When enabled, the URI of the saved
                                // copy is returned directly.
                                if (!webBridge.enabled) {
                                    webBridge.captureImagePath = webBridge.newImagePath(webBridge.activity);
                                    AsyncTask.SERIAL_EXECUTOR.execute(new Base64ImageTask(webBridge));
                                } else {
                                    webBridge.onImageReady(FileUtils.getFileUri(webBridge.activity, saveImagePath));
                                }
                            } catch (FileNotFoundException e) {
                                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                                break bridgeResult;
                            } finally {
                                // The input stream is closed in finally. A failure to close is
                                // only logged.
                                if (fileInputStream != null) {
                                    try {
                                        fileInputStream.close();
                                    } catch (IOException e) {
                                        DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                                    }
                                }
                            }
                        } else if (requestCode == 3) {
                            // Request 3 schedules the thumbnail task only when the recorded path
                            // produced a URI.
                            if (uri != null) {
                                AsyncTask.SERIAL_EXECUTOR.execute(new ThumbnailImageTask(webBridge));
                            }
                        } else if (requestCode == 130) {
                            //获取手机号
                            String phone = "";
                            // Request 130: phone stays empty unless the picked contact row gives a
                            // number, so JS always receives a phoneNumber key, which may be empty.
                            if (data != null) {
                                Uri contactUri = data.getData();
                                String[] numberInfo = new String[2];
                                Cursor cursor = webBridge.activity.getContentResolver().query(contactUri,
                                        null, null, null, null);
                                if (null != cursor && cursor.moveToFirst()) {
                                    try {
                                        // If either column read throws IllegalArgumentException,
                                        // the error is logged and the unread entries of numberInfo
                                        // stay null.
                                        numberInfo[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                        // Spaces are removed, so "12 34 56" becomes "123456".
                                        numberInfo[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                                .replaceAll(" ", "");
                                    } catch (IllegalArgumentException e) {
                                        DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                                    } finally {
                                        // The cursor is closed in finally whether or not the reads
                                        // succeeded.
                                        cursor.close();
                                    }
                                } else {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    // A null or empty cursor discards numberInfo, so the result
                                    // falls back to the empty phone.
                                    numberInfo = null;
                                }
                                if (numberInfo != null) {
                                    String name = numberInfo[0];
                                    String number = numberInfo[1];
                                    if (!StringUtils.isEmpty(number)) {
                                        phone = number;
                                    }
                                }
                            }
                            // This result is always sent with code 1, even when phone is empty.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("phoneNumber", phone);
                                webBridge.jsCallback.sendResult(webBridge.buildResult(jsonObject, 1), true);
                            } catch (JSONException e) {
                                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                            }
                        }
                    }

                    // This dispatch runs for every result code, not only RESULT_OK. It is skipped
                    // when there is no panel or no callback, except for 6429, which handles a
                    // missing callback itself.
                    if ((webBridge.webviewPanel == null || webBridge.jsCallback == null) && requestCode != 6429) {
                        DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp", "onActivityResult will not execute");
                    } else if (requestCode == 6428) {
                        // 登录结果
                        ICommunication passportModule = org.velreren.video.module.icommunication.ModuleManager.getInstance()
                                .getPassportModule();
                        // Action 100 on the passport module is read as a Boolean login state. A
                        // missing module counts as logged out.
                        PassportExBean passportExBean = PassportExBean.obtainWithAction(100);
                        boolean isLogin = passportModule != null
                                ? ((Boolean) passportModule.getDataFromModule(passportExBean)).booleanValue() : false;
                        if (isLogin) {
                            if (webBridge.webviewPanel != null) {
                                // When logged in, the panel reloads, or loads pendingLoginParam if
                                // one was recorded. The pending value is not cleared here;
                                // onResume clears it.
                                if (StringUtils.isEmpty(webBridge.pendingLoginParam)) {
                                    webBridge.webviewPanel.reload();
                                } else {
                                    webBridge.webviewPanel.loadUrlWithFilter(webBridge.pendingLoginParam);
                                }
                            }

                            // Both the logged-in and logged-out branches send the same code-1
                            // result with a null payload.
                            if (webBridge.jsCallback != null) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(null, 1), true);
                            }
                        } else {
                            if (webBridge.jsCallback != null) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(null, 1), true);
                            }
                        }
                    } else if (requestCode == 6429) {
                        // 扫码结果
                        if (resultCode != Activity.RESULT_OK || data == null || webBridge.jsCallback == null) {
                            // A cancel, missing data or missing callback ends in code 2, sent only
                            // when a callback exists.
                            if (webBridge.jsCallback != null) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(null, 2), true);
                            }
                        } else {
                            String qrResult = data.getStringExtra("RESULT");
                            // An empty scan text is still passed as the url entry, but with code
                            // 0. A non-empty one gets code 1.
                            if (StringUtils.isEmpty(qrResult)) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(DeviceUtils.buildJson(
                                        Collections.singletonList("url"), Collections.singletonList(qrResult)), 0), true);
                            } else {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(DeviceUtils.buildJson(
                                        Collections.singletonList("url"), Collections.singletonList(qrResult)), 1), true);
                            }
                        }
                    } else if (requestCode == 6430) {
                        // 支付结果
                        if (webBridge.jsCallback != null) {
                            JSONObject result;
                            // A result other than RESULT_OK gives code 2. RESULT_OK reads
                            // PAY_RESULT_STATE, using 0 when the data or the extra is missing, and
                            // returns it as state with code 1.
                            if (resultCode != Activity.RESULT_OK) {
                                result = webBridge.buildResult(null, 2);
                            } else {
                                int payState = data != null ? data.getIntExtra("PAY_RESULT_STATE", 0) : 0;
                                result = webBridge.buildResult(DeviceUtils.buildJson(
                                        Collections.singletonList("state"), Collections.singletonList(payState)), 1);
                            }
                            webBridge.jsCallback.sendResult(result, true);
                        }
                    }
                }
            }
        }

        // Second stage. It runs even when the bridge stage broke out early, and it only touches
        // the chrome client of this container's own panel.
        QYWebviewCorePanel corePanel = this.panel;
        if (corePanel != null) {
            CustomWebChromeClient chromeClient = corePanel.getWebChromeClient();
            String tag = CustomWebChromeClient.TAG;
            // 6426 always clears fileChooserCallback at the end, so the WebView file input is
            // answered at most once per launch. A result other than RESULT_OK answers null.
            if (requestCode == 6426) {
                // 文件选择结果
                ValueCallback callback = chromeClient.fileChooserCallback;
                if (callback != null && resultCode == Activity.RESULT_OK) {
                    // Checked in order: a captured image over 512 bytes, then a recorded video
                    // over 512 bytes, then the picked URI. Files of 512 bytes or less count as not
                    // captured.
                    if (!StringUtils.isEmpty(chromeClient.imagePath) && new File(chromeClient.imagePath).length() > 512L) {
                        Uri uri = Uri.fromFile(chromeClient.compressCapturedImage());
                        if (uri != null) {
                            chromeClient.fileChooserCallback.onReceiveValue(new Uri[]{uri});
                        } else {
                            chromeClient.fileChooserCallback.onReceiveValue(null);
                        }
                        // The raw capture is deleted after its compressed copy has been handed
                        // over. The log records whether the delete succeeded.
                        DebugLog.debugParams(tag, "delete tempPicture: ", new File(chromeClient.imagePath).delete());
                    } else if (!StringUtils.isEmpty(chromeClient.videoPath) && new File(chromeClient.videoPath).length() > 512L
                            && chromeClient.corePanel.getWebViewConfiguration() != null) {
                        // The video is copied to a timestamped file before its temporary path is
                        // deleted.
                        Uri uri = Uri.fromFile(chromeClient.createTimestampedFile(chromeClient.videoPath, false));
                        if (uri != null) {
                            chromeClient.fileChooserCallback.onReceiveValue(new Uri[]{uri});
                        } else {
                            chromeClient.fileChooserCallback.onReceiveValue(null);
                        }
                        DebugLog.debugParams(tag, "delete tempPicture: ", new File(chromeClient.videoPath).delete());
                    } else if (data != null) {
                        Uri uri = chromeClient.resolveUri(chromeClient.corePanel.hostActivity.getApplicationContext(), data.getData());
                        // Without read-storage permission the picked URI is not delivered here;
                        // onPermissionDenied is called instead, and the callback is still cleared
                        // below.
                        if (ContextCompat.checkSelfPermission(chromeClient.corePanel.hostActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            chromeClient.onPermissionDenied();
                        } else {
                            // compressPicture in the configuration copies with false and the
                            // chrome client's compressFlag copies with true. The configuration
                            // flag wins when both are set; with neither, the resolved URI is
                            // passed on unchanged.
                            if (chromeClient.corePanel.getWebViewConfiguration() != null
                                    && chromeClient.corePanel.getWebViewConfiguration().compressPicture) {
                                uri = chromeClient.copyUriToCache(chromeClient.corePanel.hostActivity.getApplicationContext(), uri, false);
                            } else if (chromeClient.compressFlag) {
                                uri = chromeClient.copyUriToCache(chromeClient.corePanel.hostActivity.getApplicationContext(), uri, true);
                            }
                            if (uri != null) {
                                chromeClient.fileChooserCallback.onReceiveValue(new Uri[]{uri});
                                DebugLog.debugParams(tag, "path = ", uri.toString());
                            } else {
                                chromeClient.fileChooserCallback.onReceiveValue(null);
                            }
                        }
                    }
                } else if (callback != null) {
                    callback.onReceiveValue(null);
                }
                chromeClient.fileChooserCallback = null;
            }
            // 6427 pushes content into the page instead of answering a file input. A captured
            // image is compressed and encoded. A picked non-GIF image goes through
            // encodeImageAndUpload. Other accepted files are read whole and sent as Base64.
            if (requestCode == 6427 && resultCode == Activity.RESULT_OK) {
                if (!StringUtils.isEmpty(chromeClient.imagePath) && new File(chromeClient.imagePath).length() > 512L) {
                    chromeClient.encodeImageAndUpload(chromeClient.compressCapturedImage().getAbsolutePath());
                    DebugLog.debugParams(tag, "delete tempPicture: ", new File(chromeClient.imagePath).delete());
                } else if (data != null && data.getData() != null) {
                    Uri uri = chromeClient.resolveUri(chromeClient.corePanel.hostActivity.getApplicationContext(), data.getData());
                    String path = chromeClient.getDataPathFromUri(chromeClient.corePanel.hostActivity.getApplicationContext(), uri);
                    // When acceptType mentions image, only image files pass. Otherwise any
                    // non-empty resolved path passes.
                    if (!StringUtils.isEmpty(path) && (!chromeClient.acceptType.contains("image") || chromeClient.isImageFile(path))) {
                        // The extension is the text after the last dot, so "clip.mp4" gives "mp4".
                        // A path without a dot gives the whole path, because lastIndexOf returns
                        // -1.
                        String extension = path.substring(path.lastIndexOf('.') + 1);
                        // GIF images, and non-image files, take the raw-bytes branch below instead
                        // of encodeImageAndUpload.
                        if (!extension.equalsIgnoreCase("gif") && chromeClient.isImageFile(path)) {
                            chromeClient.encodeImageAndUpload(path);
                        } else {
                            File file = new File(path);
                            long length = file.length();
                            // The size is logged in megabytes; 3145728 bytes logs 3.0.
                            DebugLog.debugParams(tag, "file size = ", String.valueOf(length / 1024.0F / 1024.0F));
                            // 超过2M的文件不处理
                            if (length > 2097152L) {
                                DebugSwitch.show(chromeClient.corePanel.hostActivity.getApplicationContext(),
                                        chromeClient.corePanel.hostActivity.getApplicationContext()
                                                .getString(R.string.file_too_large));
                            } else {
                                byte[] buffer = new byte[1024];
                                ByteArrayOutputStream outputStream = null;
                                FileInputStream inputStream = null;
                                try {
                                    outputStream = new ByteArrayOutputStream();
                                    inputStream = new FileInputStream(file);
                                    // Reads 1 KiB chunks until read returns 0 or -1, keeping the
                                    // whole file in memory; the size check above limits it to 2
                                    // MiB.
                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        if (read <= 0) {
                                            break;
                                        }
                                        outputStream.write(buffer, 0, read);
                                    }
                                    outputStream.flush();
                                    outputStream.close();
                                    // NO_WRAP keeps the Base64 text on one line. The extension
                                    // goes along with the data.
                                    chromeClient.uploadToWeb(Base64.encodeToString(outputStream.toByteArray(),
                                            Base64.NO_WRAP), extension);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Both streams are closed quietly in finally. A second close
                                    // of the ByteArrayOutputStream has no effect.
                                    chromeClient.closeQuietly(inputStream);
                                    chromeClient.closeQuietly(outputStream);
                                }
                            }
                        }
                    } else {
                        DebugSwitch.show(chromeClient.corePanel.hostActivity.getApplicationContext(),
                                chromeClient.corePanel.hostActivity.getApplicationContext().getString(R.string.not_support_type));
                        DebugLog.debugParams(tag, "not_support_type path = ", path);
                    }
                }
            }
        }
    }

    /**
     * returnTarget is read before initViews, because initViews can call finish, which uses it. The
     * no-title feature must be requested before initViews calls setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            returnTarget = IntentExtras.getReturnTarget(intent);
        }
        // From API 24 the window is flagged to draw the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        getInputMethodManager(this);
        // isStandalone comes from SplitScreenActivity. Only then is the window title removed.
        if (isStandalone()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // shouldSkipSetup returns false here. A subclass that returns true gets no view tree, no
        // panel and no loaded page.
        if (!shouldSkipSetup()) {
            initViews();
        }

        // The night theme is applied after initViews has built the views.
        ThemeUtils.applyNightTheme(this);

        // Starts tracking login state after setup. onDestroy stops it.
        userTracker = new UserLoginTracker(this);
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden while the web view still exists, since the panel is destroyed
        // next. The show and hide menu handlers are then removed from the process-wide JS handler
        // registry.
        hideKeyboard(getWebCore());
        if (panel != null) {
            panel.destroy();
        }
        JsHandlerRegistry.getInstance().unregister(TitleBarMenu.hideMenuKey);
        JsHandlerRegistry.getInstance().unregister(TitleBarMenu.showMenuKey);
        nav = null;
        adapter = null;

        if (!isDestroyed()) {
            StatusBarHelper.with(this).release();
        }

        // Each ReceiveListener registered with the shared dispatcher is notified once as this
        // container goes away.
        for (ReceiveListener listener : ReceiveEventDispatcher.instance.listeners) {
            listener.onReceive();
        }

        // 停止登录状态监听
        if (userTracker != null) {
            userTracker.stopTracking();
        }

        super.onDestroy();
    }

    /**
     * Back-key order: panel history; then status 2 and routing to the main page when the ready
     * flag is set (the key is consumed without finishing); then finishToMainActivity; then closing
     * a visible full-screen view. Only when none of these applies does it finish. Other keys
     * return false so default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.verbose("QYWebDependent", "; onKeyDown:" + keyCode + "; hash=" + hashCode());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panel != null) {
                if (panel.hasHistory()) {
                    //允许回退，
                    panel.goBack();
                    return true;
                }
                StatusDispatcher.instance.dispatchStatus(2);
                if (BridgeState.ready) {
                    BridgeState.ready = false;
                    DebugLog.infoObject("QYWebDependent", "back to mainActivity");
                    QYIntent intent = new QYIntent("iqiyi://router/main_page");
                    intent.withParams("KEY_PAGE_ID", 0);
                    ActivityRouter.getInstance().start(this, intent);
                    return true;
                }
                // finishToMainActivity starts the main page with no transition animation and
                // leaves this activity open.
                if (null != conf && conf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration) conf).finishToMainActivity) {
                    QYIntent intent = new QYIntent("iqiyi://router/main_page");
                    ActivityRouter.getInstance().start(this, intent);
                    overridePendingTransition(0, 0);
                    return true;
                }

                // A visible full-screen container means a custom view is showing; back hides it
                // through the chrome client instead of leaving.
                if (fullScreenContainer.getVisibility() == View.VISIBLE) {
                    CustomWebChromeClient mCustomWebChromeClient = null;
                    if (null != panel) {
                        mCustomWebChromeClient = panel.getWebChromeClient();
                    }
                    mCustomWebChromeClient.onHideCustomView();
                    return true;
                }
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // The static instance is cleared first, so getInstance returns null while paused.
        instance = null;
        if (null != panel && panel.dependent != null && panel.getWebview() != null) {
            // pauseTimers acts on all WebViews in the process. shouldLoadPageInBg skips it, so
            // JavaScript timers keep running, while onPause on this web view always runs.
            if (!panel.getWebViewConfiguration().shouldLoadPageInBg) {
                panel.getWebview().pauseTimers();
                DebugLog.infoObject("QYWebDependent", "pauseTimers");
            }
            panel.getWebview().onPause();
            DebugLog.infoObject("QYWebDependent", "onPause");
        }

        if (lifecycleCallback != null) {
            lifecycleCallback.onPause();
        }
        super.onPause();
    }

    /**
     * Three groups, all needing a panel: chrome-client codes 5, 101 and 102; WebBridge codes 4,
     * 55, 103, 104, 128, 129, 131 and 132, when the bridge has an activity and at least one result
     * arrived; and 105 for saving the panel's image. Denials mostly show a fixed toast, and where
     * a JS callback exists they answer it with code 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        QYWebviewCorePanel corePanel = this.panel;
        if (corePanel != null) {
            CustomWebChromeClient chromeClient = corePanel.getWebChromeClient();
            // Code 5 checks only the first result. An empty array, such as a cancelled request,
            // does nothing.
            if (requestCode == 5) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (chromeClient.corePanel != null) {
                            chromeClient.startFileChooser(6426);
                        }
                    } else {
                        DebugSwitch.show(chromeClient.corePanel.hostActivity.getApplicationContext(),
                                "\u56e0\u5f55\u5c4f\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002");
                    }
                }
            } else if (requestCode == 101) {
                // Code 101 sets the camera and gallery flags for each granted permission. This
                // method never resets them, so grants from an earlier request still count.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            chromeClient.cameraAllowed = true;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                            chromeClient.galleryAllowed = true;
                        }
                    }
                }
                // The chooser opens if either permission is allowed; with neither, the denial
                // handler runs.
                if (!chromeClient.galleryAllowed && !chromeClient.cameraAllowed) {
                    chromeClient.onPermissionDenied();
                } else {
                    chromeClient.openFileChooser();
                }
            } else if (requestCode == 102) {
                // 定位权限需全部授予
                boolean allGranted = true;
                // With an empty array the loop does not run and allGranted stays true.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted && chromeClient.geoCallback != null && !TextUtils.isEmpty(chromeClient.geoOrigin)) {
                    // geolocationAllowed is reset before the saved origin and callback re-enter
                    // onGeolocationPermissionsShowPrompt.
                    chromeClient.geolocationAllowed = false;
                    chromeClient.onGeolocationPermissionsShowPrompt(chromeClient.geoOrigin, chromeClient.geoCallback);
                }
            }

            WebBridge webBridge = WebBridge.Holder.INSTANCE;
            // Only the first result is checked for the bridge codes below.
            if (grantResults != null && grantResults.length > 0) {
                Activity activity = webBridge.activity;
                if (activity != null) {
                    int grantResult = grantResults[0];
                    if (requestCode == 4) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            JsCallback callback = webBridge.jsCallback;
                            if (callback != null) {
                                WebViewDownloadUtils.getSearchModule().startRecognition(webBridge.activity,
                                        new VoiceRecognitionCallback(webBridge, callback), true);
                            }
                        } else {
                            ToastHelper.showToastSafely(activity,
                                    "\u56e0\u5f55\u97f3\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                        }
                    } else if (requestCode == 55) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // The recorder's static listener is set before start, so recording
                            // events reach the current JS callback.
                            AudioRecorder.listener = webBridge.jsCallback;
                            AudioRecorder.Holder.INSTANCE.start();
                        } else {
                            ToastHelper.showToastSafely(activity,
                                    "\u56e0\u5f55\u97f3\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                        }
                    } else if (requestCode == 103) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            webBridge.startCamera(activity);
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                            ToastHelper.showToastSafely(webBridge.activity,
                                    "\u56e0\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                            if (webBridge.jsCallback != null) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(new JSONObject(), 0), true);
                            }
                        }
                    } else if (requestCode == 104) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // A fresh path is stored in captureImagePath before the album opens;
                            // onActivityResult later reads that field.
                            String path = webBridge.captureImagePath = webBridge.newImagePath(activity);
                            webBridge.openAlbum(webBridge.activity, webBridge.jsCallback, path);
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ToastHelper.showToastSafely(webBridge.activity,
                                    "\u56e0\u67e5\u770b\u5b58\u50a8\u7a7a\u95f4\u6743\u9650\u672a\u5f00\u542f\uff0c\u65e0\u6cd5\u626b\u63cf\u60a8\u7684\u5b58\u50a8\u7a7a\u95f4\u6765\u83b7\u53d6\u4fe1\u606f\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                            if (webBridge.jsCallback != null) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(new JSONObject(), 0), true);
                            }
                        }
                    } else if (requestCode == 128) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            webBridge.startCapture(activity);
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                            ToastHelper.showToastSafely(webBridge.activity,
                                    "\u56e0\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                            if (webBridge.jsCallback != null) {
                                webBridge.jsCallback.sendResult(webBridge.buildResult(new JSONObject(), 0), true);
                            }
                        }
                    } else if (requestCode == 129) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            webBridge.requestLocation(activity, webBridge.jsCallback);
                        } else {
                            // A denial answers with empty coordinates and result 0 directly, not
                            // wrapped through buildResult.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("latitude", "");
                                jsonObject.put("longitude", "");
                                jsonObject.put("result", 0);
                                webBridge.jsCallback.sendResult(jsonObject, true);
                            } catch (JSONException e) {
                                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                            }
                            ToastHelper.showToastSafely(webBridge.activity,
                                    "\u56e0\u5b9a\u4f4d\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                        }
                    } else if (requestCode == 131) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // Granting contact access opens the phone picker with request 130,
                            // which onActivityResult handles.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            webBridge.activity.startActivityForResult(intent, 130);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("phoneNumber", "");
                                webBridge.jsCallback.sendResult(webBridge.buildResult(jsonObject, 0), true);
                            } catch (JSONException e) {
                                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                            }
                            ToastHelper.showToastSafely(webBridge.activity,
                                    "\u56e0\u8bfb\u53d6\u901a\u8baf\u5f55\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002",
                                    Toast.LENGTH_LONG);
                        }
                    } else if (requestCode == 132 && !StringUtils.isEmpty(webBridge.pendingTitle) && webBridge.jsCallback != null) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            JSONObject jsonObject = new JSONObject();
                            webBridge.jsCallback.sendResult(webBridge.buildResult(jsonObject, 0), true);
                        } else {
                            new Thread(new FeedbackCallbackTask(webBridge), "saveGif").start();
                        }
                    }
                }
            }

            // Code 105 runs whatever the bridge state is. Once storage access is granted it
            // retries the panel's current image URL.
            if (requestCode == 105) {
                // 保存图片需要存储权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    corePanel.dependent.loadImgFileProtocol(corePanel.getImgUrl());
                } else {
                    DebugSwitch.show(corePanel.hostActivity.getApplicationContext(),
                            corePanel.hostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Publishes this activity as the weak instance, then resumes timers and the web view. With
        // a pending login URL and a logged-in user, the right page is loaded.
        super.onResume();
        instance = new WeakReference<QYWebContainer>(this);
        if (lifecycleCallback != null) {
            lifecycleCallback.onResume();
        }
        if (null == panel) return;
        WebDownloadHelper mWebDependent = panel.dependent;
        if (mWebDependent != null && panel.getWebview() != null) {
            // resumeTimers is process-wide and is called with no condition, undoing a pauseTimers
            // from any container.
            panel.getWebview().resumeTimers();
            DebugLog.infoObject("QYWebDependent", "resumeTimers");
            panel.getWebview().onResume();
            DebugLog.infoObject("QYWebDependent", "getCurrentUrl:" + panel.getURL());
            DebugLog.infoObject("QYWebDependent", "getWebview().getUrl():" + panel.getWebview().getUrl());
            WebBridge mWebBridger = WebBridge.Holder.INSTANCE;
            DebugLog.infoObject("QYWebDependent", "QYWebViewCoreBridgerAgentCallbackImp.getInstance().getNextUrl():" + mWebBridger.pendingLoginParam);
            // All three must be non-empty: the panel URL, the web view URL and pendingLoginParam.
            // Otherwise the pending value is kept for later.
            if (!StringUtils.isEmpty(panel.getURL()) && !StringUtils.isEmpty(panel.getWebview().getUrl()) && !StringUtils.isEmpty(mWebBridger.pendingLoginParam)) {
                ICommunication mPassportApi = org.velreren.video.module.icommunication.ModuleManager.getInstance()
                        .getPassportModule();
                PassportExBean passportExBean = PassportExBean.obtainWithAction(100);
                boolean isLogin = mPassportApi != null
                        ? ((Boolean) mPassportApi.getDataFromModule(passportExBean)).booleanValue() : false;
                if (isLogin) {
                    Activity activity = mWebDependent.webviewPanel.hostActivity;
                    // If the dependent panel belongs to another host activity, the pending URL
                    // loads here. If its host is a container, the panel's own URL is reloaded only
                    // when the web view has moved away from it.
                    if (activity != null && !(activity instanceof QYWebContainer)) {
                        panel.getWebview().loadUrl(mWebBridger.pendingLoginParam);
                        DebugLog.infoObject("QYWebDependent", "getWebview().getUrl():" + panel.getWebview().getUrl());
                    } else if (!panel.getURL().equals(panel.getWebview().getUrl())) {
                        panel.getWebview().loadUrl(panel.getURL());
                    }
                }
                // Cleared after the check whether or not the user turned out to be logged in.
                mWebBridger.pendingLoginParam = null;
            }
            QYWebviewCorePanel dependentPanel = mWebDependent.webviewPanel;
            // When the bottom bar has a download button and the configured package is now
            // installed, the button is set to state 6 with animation.
            if (dependentPanel != null && dependentPanel.hostActivity != null
                    && !StringUtils.isEmpty(dependentPanel.getWebViewConfiguration().packageName)
                    && mWebDependent.webviewPanel.getBottomLayout() != null
                    && mWebDependent.webviewPanel.getBottomLayout().downloadButton != null) {
                QYWebviewCorePanel checkPanel = mWebDependent.webviewPanel;
                if (WebViewDownloadUtils.isAppInstalled(checkPanel.hostActivity, checkPanel.getWebViewConfiguration().packageName)) {
                    mWebDependent.webviewPanel.getBottomLayout().downloadButton.setStateWithAnimation(6, true);
                }
            }
            DebugLog.infoObject("QYWebDependent", "onResume");
        }
    }

    @Override
    public void onStop() {
        // Clears the weak instance, as onPause does, before notifying the lifecycle callback.
        instance = null;
        if (lifecycleCallback != null) {
            lifecycleCallback.onStop();
        }
        super.onStop();
    }

    /**
     * Builds the layout in a fixed order: root FrameLayout; a vertical content layout holding the
     * nav container (status-bar spacer, then nav bar); then the web panel and a hidden full-screen
     * container. The adapter is created before the nav, so title styles 3 and 4 can notify it.
     * conf is set first because the URL steps at the end read it.
     */
    public void initViews() {
        WebPanelHolder panelHolder = WebPanelHolder.INSTANCE;
        WebDependentDelegate mWebDependentDelegate = WebDependentDelegate.instance;
        // conf may already be set by a subclass or caller; only a null conf is read from the
        // intent.
        if (conf == null) {
            conf = (QYWebContainerConf) DeviceUtils.getParcelableExtraSafe(getIntent(), "_$$_navigation");
            if (conf == null)
                conf = new QYWebContainerConf();
        }
        //屏幕方向适配
        CommonWebViewConfiguration commonWebViewConfiguration =
                (CommonWebViewConfiguration) DeviceUtils.getParcelableExtraSafe(getIntent(), "_$$_navigation");
        // The same extra is read again only to set orientation. isPortrait or "portrait" locks
        // portrait, "landscape" locks landscape, and anything else follows the sensor.
        if (commonWebViewConfiguration != null) {
            int ori;
            if (commonWebViewConfiguration.isPortrait || "portrait".equals(commonWebViewConfiguration.screenOrientation)) {
                ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if ("landscape".equals(commonWebViewConfiguration.screenOrientation)) {
                ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                ori = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            }
            setRequestedOrientation(ori);
        }

        DebugLog.verbose("QYWebDependent", "mConf = " + conf.toString());
        this.lockTitleText = conf.lockTitleText;
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        // setContentView runs here, after onCreate has requested any window features.
        setContentView(rootLayout);

        // 初始化主内容布局（内容布局）
        contentLayout = new LinearLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        //导航容器布局
        navContainer = new LinearLayout(this);
        ViewGroup.LayoutParams navParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        navContainer.setLayoutParams(navParams);
        navContainer.setOrientation(LinearLayout.VERTICAL);

        contentLayout.addView(navContainer);
        rootLayout.addView(contentLayout);

        // 按注册的key创建适配器，找不到时按类名反射创建
        Class adapterClass = CallbackRegistry.getInstance().registry.get(conf.wndClassName);
        // A class registered under wndClassName is instantiated directly. Otherwise the named
        // class is loaded and used only if it is a ContainerEventAdapter. Any reflection failure
        // leaves adapter null, and each later use of adapter checks for null.
        Object adapterInstance;
        if (adapterClass != null) {
            try {
                adapterInstance = adapterClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                DebugLog.errorThrowable("QYWebDependent", e);
                adapterInstance = null;
            }
        } else {
            try {
                if (conf != null && conf.wndClassPackageClassName != null) {
                    // Passing false for initialize defers static initializers until newInstance,
                    // which runs only after the type check.
                    Class<?> namedClass = Class.forName(conf.wndClassPackageClassName, false, QYWebContainer.class.getClassLoader());
                    if (ContainerEventAdapter.class.isAssignableFrom(namedClass)) {
                        adapterInstance = namedClass.newInstance();
                    } else {
                        adapterInstance = null;
                    }
                } else {
                    adapterInstance = null;
                }
            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                DebugLog.errorThrowable("QYWebDependent", e);
                adapterInstance = null;
            }
        }
        if (adapterInstance instanceof ContainerEventAdapter) {
            this.adapter = (ContainerEventAdapter) adapterInstance;
        }

        // 添加状态栏占位空间
        statusBarSpacer = new LinearLayout(this);
        // A status-bar height of 0 or less falls back to 24 dp converted to pixels, which is 72 px
        // at density 3.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // 获取不到状态栏高度时使用默认值
        if (statusBarHeight <= 0) {
            statusBarHeight = WebViewDownloadUtils.dipToPx(this, 24.0f);
        }
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
        );
        statusBarSpacer.setLayoutParams(statusBarParams);
        navContainer.addView(statusBarSpacer);
        // The dark default also covers the spacer, so the status-bar area matches the nav unless a
        // gradient replaces it later.
        navContainer.setBackgroundColor(Color.parseColor("#191C21"));
        // Styles 1 to 4 each build a QYWebCustomNav and differ in the back button's listener; 3
        // and 4 also tell the adapter the container is ready. Style 5 and any other value build no
        // nav, and 5 sets customNavigationBar to null when an adapter exists.
        switch (conf.titleStyle) {
            case 1:
                nav = new QYWebCustomNav(this);
                if (nav.backButton != null)
                    nav.backButton.setOnClickListener(new ToolbarHideListener(this));
                this.nav = nav;
                navContainer.addView(this.nav);
                break;
            case 4:
                nav = new QYWebCustomNav(this);
                if (nav.backButton != null)
                    nav.backButton.setOnClickListener(new PanelHideListener(this));
                this.nav = nav;
                navContainer.addView(this.nav);
                if (adapter != null) {
                    adapter.onContainerReady(this);
                    // useNewMenuColor gives the adapter a fixed drawable as its background.
                    if (conf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration) conf).useNewMenuColor) {
                        adapter.onBackgroundChanged(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                    }
                }
                break;
            case 2:
                nav = new QYWebCustomNav(this);
                if (nav.backButton != null)
                    nav.backButton.setOnClickListener(new OverlayHideListener(this));
                this.nav = nav;
                navContainer.addView(this.nav);
                break;
            case 3:
                nav = new QYWebCustomNav(this);
                if (nav.backButton != null)
                    nav.backButton.setOnClickListener(new MaskHideListener(this));
                this.nav = nav;
                navContainer.addView(this.nav);
                if (adapter != null) {
                    adapter.onContainerReady(this);
                    if (conf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration) conf).useNewMenuColor) {
                        adapter.onBackgroundChanged(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                    }
                }
                break;
            case 5:
                if (null != adapter)
                    customNavigationBar = null;
                break;
            default:
                break;
        }

        // The close button gets RetryClickListener for every style that built a nav.
        if (null != nav) {//设置关闭按钮回调
            if (nav.closeButton != null)
                nav.closeButton.setOnClickListener(new RetryClickListener(this));
        }

        // Any Throwable while obtaining the panel is reported, the activity is finished and the
        // rest of the block is skipped. The URL steps after the block still run and check the
        // panel for null.
        panelSetup:
        {
            try {
                // A preloaded panel is detached from its old parent before being adopted, since a
                // view can have only one parent and addView would throw. Its host activity is then
                // switched to this container.
                QYWebviewCorePanel p = panelHolder.panel;
                if (p != null) {
                    if (p.getParent() != null) {
                        ((ViewGroup) p.getParent()).removeView(p);
                    }
                    this.panel = p;
                    p.setHostActivity(this);
                } else {
                    this.panel = new QYWebviewCorePanel(this);
                }
                // The default network-error view is installed only when no page settings are
                // registered. A failure there is logged and does not stop setup.
                if (null == mWebDependentDelegate.pageSettings) {
                    NetErrorViewLayouter netErrorViewLayouter = new NetErrorViewLayouter();
                    try {
                        netErrorViewLayouter.initNetErrorView(this);
                        netErrorViewLayouter.settings = netErrorViewLayouter.defaultSettings;
                        this.panel.setUiDelegate(netErrorViewLayouter);
                    } catch (Exception e) {
                        DebugLog.infoObject("QYWebDependent", "基线EmptyPage 设置错误 ");
                    }
                }
            } catch (Throwable e) {
                PassportUtils.reportThrowable(e);
                finish();
                break panelSetup;
            }
            // Weight 1.0 in the vertical content layout gives the panel the space below the nav
            // container.
            LinearLayout.LayoutParams contentLayerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0F);
            this.panel.setLayoutParams(contentLayerParams);
            // Registering this activity as the callback sends page events to the PanelListener
            // methods below.
            panel.callback = this;
            contentLayout.addView(this.panel);

            fullScreenContainer = new FrameLayout(this);
            ViewGroup.LayoutParams fullScreenParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            fullScreenContainer.setLayoutParams(fullScreenParams);
            // Starts as GONE. onKeyDown treats a visible container as an open full-screen view to
            // close on back.
            fullScreenContainer.setVisibility(View.GONE);
            contentLayout.addView(fullScreenContainer);   //全屏播放容器

            if (null != nav) {
                //修改背景色
                this.nav.setBackgroundColor(Color.parseColor("#191C21"));
                // A navBgColor query value overrides conf. For "page?navBgColor=ff0000&x=1", the
                // text up to the next & or # is "ff0000", which is parsed as "#ff0000", with
                // #191C21 passed as the fallback.
                if ((!StringUtils.isEmpty(conf.loadUrl) && (conf.loadUrl).contains("navBgColor="))) {
                    String color = conf.loadUrl.split("navBgColor=")[1].split("[&#]")[0];
                    conf.navBgColor = DeviceUtils.parseColorOr("#" + color, Color.parseColor("#191C21"));
                }
                // Title text, bold typeface, color, size in dip and background then come from
                // conf, so the color parsed just above takes effect.
                if (conf != null) {
                    nav.titleView.setText(conf.titleText);
                    nav.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    nav.titleView.setTextColor(conf.titleColor);
                    nav.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, conf.textSize);
                    nav.setBackgroundColor(conf.navBgColor);
                }
            }

            if (conf instanceof CommonWebViewConfiguration) {
                //强制所有页面头部导航栏状态栏颜色统一
                if (((CommonWebViewConfiguration) conf).statusBarSameColor && null != nav) {
                    // Near-black rgb(25,25,25), white and 0 are treated as unset and replaced by
                    // the dark default. A color such as 0xFF3366CC is kept.
                    if (conf.navBgColor != Color.rgb(25, 25, 25) && conf.navBgColor != Color.WHITE && conf.navBgColor != 0) {
                        nav.setBackgroundColor(conf.navBgColor);
                    } else {
                        nav.setBackgroundColor(Color.parseColor("#191C21"));
                    }
                    // The title color is kept only when it is not white and the background is
                    // neither white nor 0. Otherwise the title is forced to white.
                    if (conf.titleColor != Color.WHITE && conf.navBgColor != Color.WHITE && conf.navBgColor != 0) {
                        nav.titleView.setTextColor(conf.titleColor);
                    } else {
                        nav.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    //支持渐变色
                    if (((CommonWebViewConfiguration) conf).statusBarStartColor != 0 &&
                            ((CommonWebViewConfiguration) conf).statusBarEndColor != 0) {

                        // With both gradient colors set, the nav becomes transparent, so the
                        // gradient on navContainer shows behind both spacer and nav. The divider
                        // is hidden except when both gradient colors are white.
                        if (nav != null) {
                            nav.setBackgroundColor(0);
                            nav.divider.setVisibility(View.GONE);
                            // Icon tint applies to the share and more buttons only when the
                            // adapter is a TitleBarMenu, and to close and back whenever
                            // titleBarIconColor is non-zero.
                            if (adapter != null && adapter instanceof TitleBarMenu && ((CommonWebViewConfiguration) conf).titleBarIconColor != 0) {
                                if (((TitleBarMenu) adapter).shareButton != null) {
                                    ((TitleBarMenu) adapter).shareButton.setColorFilter(((CommonWebViewConfiguration) conf).titleBarIconColor);
                                }
                                if (((TitleBarMenu) adapter).moreButton != null) {
                                    ((TitleBarMenu) adapter).moreButton.setColorFilter(((CommonWebViewConfiguration) conf).titleBarIconColor);
                                }
                            }

                            if (((CommonWebViewConfiguration) conf).titleBarIconColor != 0) {
                                nav.closeButton.setColorFilter(((CommonWebViewConfiguration) conf).titleBarIconColor);
                                nav.backButton.setColorFilter(((CommonWebViewConfiguration) conf).titleBarIconColor);
                            }

                            if (((CommonWebViewConfiguration) conf).statusBarStartColor == Color.WHITE && ((CommonWebViewConfiguration) conf).statusBarEndColor == Color.WHITE) {
                                nav.divider.setVisibility(View.VISIBLE);
                            }

                            // statusbarFontBlack -1 decides from the start color: a white start
                            // gives isLightColor false and so black text, and a black start gives
                            // true and so white text. A value of 1 forces black text; any other
                            // value forces white.
                            boolean fontBlack;
                            if (((CommonWebViewConfiguration) conf).statusbarFontBlack == -1)
                                fontBlack = !isLightColor(((CommonWebViewConfiguration) conf).statusBarStartColor);
                            else
                                fontBlack = ((CommonWebViewConfiguration) conf).statusbarFontBlack == 1;
                            if (fontBlack) {  //状态栏字体设置为黑色
                                StatusBarHelper.with(this).keyboardMode(true, 16).darkFontWithAlpha(true, 0.2f).apply();
                            } else {  //状态栏字体设置为白色
                                StatusBarHelper.with(this).keyboardMode(true, 16).darkFont(false).apply();
                            }

                            // The gradient runs left to right, from the start color to the end
                            // color.
                            int[] colors = {((CommonWebViewConfiguration) conf).statusBarStartColor, ((CommonWebViewConfiguration) conf).statusBarEndColor};
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            navContainer.setBackground(gradientDrawable);
                        }

                    } else {
                        //状态栏字体设为白色
                        StatusBarHelper.with(this).keyboardMode(true, 16).darkFont(false).apply();
                    }
                }
            } else {
                //默认逻辑
                if (nav != null) {
                    // Default for a plain QYWebContainerConf: a dark nav and light status-bar
                    // text, applied only when a nav exists.
                    this.nav.setBackgroundColor(Color.parseColor("#191C21"));
                    StatusBarHelper.with(this).keyboardMode(true, 16).darkFont(false).apply();
                }
            }

            if (panel != null) {
                if (conf != null) {
                    QYWebviewCoreProgress progressBar = panel.progressBar;
                    if (null != progressBar) {
                        progressBar.startColor = conf.progressStartColor;
                        progressBar.endColor = conf.progressEndColor;
                        // conf.visible set to false hides the progress bar; otherwise it keeps its
                        // own visibility.
                        if (!conf.visible) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // The JS handler registry is found the same way as the adapter: a registered
                    // class, or else a named class that must be a LegacyJsHandlerRegistry. It is
                    // passed to setBridgerBundle and also stored in the bridgerBundle field.
                    // Failures are reported and the panel keeps whatever bundle it had.
                    Class bridge = PluginRegistry.getInstance().registry.get(conf.bridgerClassName);
                    try {
                        if (null != bridge) {
                            Object handlerRegistry = bridge.newInstance();
                            if (handlerRegistry instanceof LegacyJsHandlerRegistry) {
                                panel.setBridgerBundle((LegacyJsHandlerRegistry) handlerRegistry);
                                panel.bridgerBundle = (LegacyJsHandlerRegistry) handlerRegistry;
                            }
                        } else if (!TextUtils.isEmpty(conf.bridgerClassPackageClassName)) {
                            Class<?> namedClass = Class.forName(conf.bridgerClassPackageClassName, false, QYWebContainer.class.getClassLoader());
                            Object handlerRegistry = LegacyJsHandlerRegistry.class.isAssignableFrom(namedClass)
                                    ? namedClass.newInstance() : null;
                            if (handlerRegistry instanceof LegacyJsHandlerRegistry) {
                                panel.setBridgerBundle((LegacyJsHandlerRegistry) handlerRegistry);
                                panel.bridgerBundle = (LegacyJsHandlerRegistry) handlerRegistry;
                            }
                        }
                    } catch (Exception e) {
                        PassportUtils.reportException(e);
                        DebugLog.verboseThrowable("QYWebviewCorePanel", e);
                    }
                }
                // The adapter always receives a registry: the panel's own, or a single
                // process-wide LegacyJsHandlerRegistry created on first need while holding the
                // class lock.
                LegacyJsHandlerRegistry bridgerBundle = this.panel.bridgerBundle;
                if (adapter != null) {
                    if (bridgerBundle == null) {
                        synchronized (LegacyJsHandlerRegistry.class) {
                            if (LegacyJsHandlerRegistry.INSTANCE == null) {
                                LegacyJsHandlerRegistry.INSTANCE = new LegacyJsHandlerRegistry();
                            }
                            bridgerBundle = LegacyJsHandlerRegistry.INSTANCE;
                        }
                    }
                    adapter.onContainerInit(this, conf, bridgerBundle);
                }
            }
        }

        // The configuration is handed to the panel before loading, so webViewConfiguration is set
        // when the user-agent step reads it.
        if (panel != null) {
            if (conf != null && conf instanceof CommonWebViewConfiguration) {
                panel.setWebViewConfiguration((CommonWebViewConfiguration) conf);
            }
        }
        // The raw configured URL is logged before normalization.
        url = conf.loadUrl;
        WebViewDownloadUtils.reportWebPageInfo("from Conf", url);

        String touchUrl = url;
        // 处理URL路径前面没有“http://”的情况
        if (!TextUtils.isEmpty(touchUrl)) {
            // 判断Url地址是否有http://前缀，没有就添加
            if (!(touchUrl.startsWith("http://") || touchUrl.startsWith("https://"))) {
                // 大写URL路径转小写
                if (touchUrl.toLowerCase().startsWith("http://") || touchUrl.toLowerCase().startsWith("https://")) {
                    if (!TextUtils.isEmpty(touchUrl)) {
                        // 处理URL路径前面有大写“HTTP://”的情况
                        if (touchUrl.toLowerCase().startsWith("http://")) {
                            int startIndex = touchUrl.toLowerCase().indexOf("http://");
                            int endIndex = startIndex + "http://".length();
                            String oldUrlPreStr = touchUrl.substring(startIndex, endIndex);
                            touchUrl = touchUrl.replace(oldUrlPreStr, "http://");
                        }
                        // 处理URL路径前面有大写“HTTPS://”的情况
                        else if (touchUrl.toLowerCase().startsWith("https://")) {
                            int startIndex = touchUrl.toLowerCase().indexOf("https://");
                            int endIndex = startIndex + "https://".length();
                            String oldUrlPreStr = touchUrl.substring(startIndex, endIndex);
                            touchUrl = touchUrl.replace(oldUrlPreStr, "https://");
                        }
                    } else {
                        touchUrl = "";
                    }
                } else {
                    // 默认设置前缀为“http://”
                    touchUrl = "http://" + touchUrl;
                }
            }
        } else {
            touchUrl = "";
        }
        url = touchUrl;

        WebViewDownloadUtils.logUrl("after Extend", url);

        // Unless disableAutoAddParams is set, URLs that pass WebViewUtil's host check and do not
        // contain the excluded host string get device, id, network, OS version and location
        // parameters appended.
        if (this.conf instanceof CommonWebViewConfiguration && !((CommonWebViewConfiguration) conf).disableAutoAddParams) {
            // 为url追加公共参数
            String paramUrl = this.url;
            WebDelegate webDelegate = mWebDependentDelegate.webDelegate;
            if (webDelegate != null && WebViewUtil.isIqiyiHost(paramUrl) && !paramUrl.contains("www.video.example")) {
                Context context = QyContext.getAppContext();
                String deviceId = QyContext.getDeviceId(context);
                String network = DeviceUtils.getNetworkTypeName(context);
                String osVersion = Build.VERSION.RELEASE;
                if (!TextUtils.isEmpty(deviceId)) {
                    // A non-empty device id is encoded with CipherCodec before it goes into the
                    // query.
                    deviceId = CipherCodec.encode(deviceId);
                }
                // The stored location falls back to a fixed default pair and is URL-encoded, so
                // the comma becomes %2C. If encoding fails, the raw value is kept.
                String location = PassportUtils.getString(context, "PHONE_TICKETS_GPS_INFO", "0.000000,0.000000");
                try {
                    location = URLEncoder.encode(location, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append("deviceId=");
                buffer.append(deviceId);
                buffer.append("&qyid=");
                buffer.append(QyContext.getQiyiId(context));
                buffer.append("&network=");
                buffer.append(network);
                buffer.append("&ov=");
                buffer.append(osVersion);
                buffer.append("&location=");
                buffer.append(location);
                // src and platform are added only when the URL does not already carry them.
                if (Uri.parse(paramUrl).getQueryParameter("src") == null) {
                    buffer.append("&src=");
                    buffer.append("android");
                }
                if (Uri.parse(paramUrl).getQueryParameter("platform") == null) {
                    buffer.append("&platform=");
                    buffer.append("GPhone");
                }
                String extraParams = buffer.toString();
                // 锚点移到参数之后
                int hashIndex = paramUrl.indexOf("#");
                if (hashIndex > -1) {
                    String fragment = paramUrl.substring(hashIndex);
                    paramUrl = paramUrl.substring(0, hashIndex);
                    extraParams = extraParams + fragment;
                }
                // The joiner depends on the existing query: no ? adds ?, a trailing ? or & adds
                // nothing, and anything else adds &.
                if (paramUrl.contains("?")) {
                    if (!paramUrl.endsWith("?") && !paramUrl.endsWith("&")) {
                        paramUrl = paramUrl + "&" + extraParams;
                    } else {
                        paramUrl = paramUrl + extraParams;
                    }
                } else {
                    paramUrl = paramUrl + "?" + extraParams;
                }
            }
            // url is reassigned even when no parameters were added.
            this.url = paramUrl;
        }

        WebViewDownloadUtils.logUrl("after addParams", url);

        if (this.conf instanceof CommonWebViewConfiguration) {
            if (null != panel) {
                // The page loads unless a preloaded panel already holds it (JS-error catching has no bearing on it).
                if (panelHolder.panel == null) {
                    // The user agent is extended only after this first load call, by appending
                    // appUA after a space to the panel's original agent.
                    panel.loadUrlWithFilter(url);
                    QYWebviewCorePanel uaPanel = this.panel;
                    DebugLog.infoParams("QYWebviewCorePanel", "webViewConfiguration.appUA ", uaPanel.webViewConfiguration.appUA);
                    CommonWebViewConfiguration configuration = uaPanel.webViewConfiguration;
                    if (configuration != null && !StringUtils.isEmpty(configuration.appUA)) {
                        WebView webCore = uaPanel.webview;
                        if (webCore != null) {
                            webCore.getSettings().setUserAgentString(uaPanel.originUserAgent + " " + uaPanel.webViewConfiguration.appUA);
                            DebugLog.infoParams("QYWebviewCorePanel", " mWebCore.getSettings().getUserAgentString() ",
                                    uaPanel.webview.getSettings().getUserAgentString());
                        }
                    }
                }
            }
        }

        if (this.conf instanceof CommonWebViewConfiguration) {
            // showOrigin false turns off scrolling on the web core through setScrollEnabled.
            if (!((CommonWebViewConfiguration) conf).showOrigin) {    //禁止滚动
                setScrollEnabled(false);
            }
        }
    }

    /**
     * Returns null before the first onResume, after onPause or onStop, or once the activity has
     * been garbage-collected.
     */
    public static QYWebContainer getInstance() {
        WeakReference<QYWebContainer> reference = instance;
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    /**
     * Looks up the service on the given context on every call. Callers check the result for null.
     */
    @SuppressLint("WrongConstant")
    public InputMethodManager getInputMethodManager(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm;
    }

    /**
     * Does nothing when there is no panel or no web view.
     */
    public void setScrollEnabled(boolean flag) {
        if (getWebCore() != null) {
            getWebCore().setScrollEnable(flag);
        }
    }

    /**
     * 关闭当前容器
     */
    public void closeContainer() {
        // Hides the keyboard tied to the web view's window token, then runs the returnTarget-aware
        // finish.
        hideKeyboard(getWebCore());
        finish();
    }

    /**
     * 是否跳过界面初始化
     */
    public boolean shouldSkipSetup() {
        // Override to return true to skip initViews in onCreate.
        return false;
    }

    @Override
    public boolean shouldOverrideUrl(QYWebviewCorePanel pPanel, WebView pWebview, String pUrl) {
        // Returning false lets the panel load every URL itself.
        return false;
    }

    @Override
    public WebResourceResponse interceptRequest(WebView pWebview, WebResourceRequest pRequestContext) {
        // Returning null intercepts no request.
        return null;
    }

    @Override
    public Resources getResources() {
        // Falls back to DeviceUtils' default resources when the base returns null.
        Resources res = super.getResources();
        res = res == null ? DeviceUtils.getDefaultResources(this) : res;
        return res;
    }

    @Override
    public void onBackPressed() {
        // Passes true to handleBack, so this callback shares its history, routing and finish
        // order.
        handleBack(Boolean.TRUE);
    }

    @Override
    public void onPageFavicon(QYWebviewCorePanel page, WebView view, String url, Bitmap favicon) {
        // Favicon events reach the adapter as its onPageStarted, with the bitmap included.
        if (adapter != null) {
            adapter.onPageStarted(page, view, url, favicon);
        }
    }

    /**
     * 获取标题
     */
    public String getTitleText() {
        // Returns an empty string when there is no nav or no text, so onPageUrlChanged compares
        // against a non-null value.
        return nav != null && nav.titleView.getText() != null ?
                nav.titleView.getText().toString() : "";
    }

    /**
     * 加载的进度改变时回调
     */
    @Override
    public void onProgressChanged(QYWebviewCorePanel panel, int progress) {
        // Progress goes to a custom bar that implements ContainerEventListener and to the adapter,
        // each only if present.
        if (customNavigationBar instanceof ContainerEventListener) {
            ((ContainerEventListener) customNavigationBar).onStateChanged(this, progress);
        }
        if (adapter != null) {
            adapter.onProgressChanged(this, progress);
        }
    }

    /**
     * Returns null when initViews has not created a panel or panel setup failed.
     */
    public QYWebviewCore getWebCore() {
        if (panel != null) {
            return panel.getWebview();
        }
        return null;
    }

    /**
     * Only stores the view. onPageUrlChanged and onProgressChanged use it when it implements
     * ContainerEventListener.
     */
    public void setCustomNavigationBar(View navigationBar) {
        this.customNavigationBar = navigationBar;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(WebView webview) {
        // The service is fetched again for the call itself. HIDE_NOT_ALWAYS leaves a keyboard the
        // user opened explicitly.
        if (getInputMethodManager(this) != null && webview != null) {
            getInputMethodManager(this).hideSoftInputFromWindow(webview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isLightColor(int color) {
        // darkness = 1 - (0.299R + 0.587G + 0.114B) / 255, and the result is true when darkness >=
        // 0.5. For mid-grey (128,128,128) darkness is about 0.498, so the result is false; for
        // black it is 1.0 and the result is true.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return !(darkness < 0.5);
    }

}
