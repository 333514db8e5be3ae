/*
 * Shows a floating popup with back and close buttons over the current activity's window, filled
 * from per-app config entries chosen by a source id or package name. Callers set the package name
 * or source id, which runs prepareData; that locates the resource directory and loads a JSON array
 * of entries on a background executor. The entries come from BigFileCache, else a local file, else
 * a built-in default. After parsing, updateBackPopInfo runs on the main handler, copies the
 * matching entry into popupInfo and posts an update message. The handler then calls showPopup only
 * if onPageShown has set anchorView. A receiver on the application context resets all state when
 * the app goes to the background or the layer is closed, and records drag offsets.
 */
package app.back;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import storage.files.FileUtils;
import app.cache.bigfile.BigFileCache;
import app.cache2.ExecutorHolder;
import app.util5.StringUtils;
import display.compat.ScreenMetrics;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupInfo;

/**
 * Each construction registers its own receiver and handler, so getInstance is the path that shares
 * a single manager.
 */
public class BackPopLayerManager {

    private static final String TAG = "BackPopLayerManager";

    /**
     * BigFileCache key holding the JSON array of app entries; loadJsonConfig tries it before any
     * local source.
     */
    public static final String SP_PARA_THIRD_APP_FLOAT_JSON = "third_app_float_json";
    /**
     * File inside resDir read by readLocalConfig; its content is a JSON object whose back_3rdapp
     * member holds the entry array.
     */
    public static final String LOCAL_CFG_FILE = "third_app_config";
    public static final String THIRDAPP_RES_DIR = "thirdapp";
    /**
     * Preference key naming the base directory; prepareData uses its thirdapp subdirectory when
     * that exists, otherwise the base itself.
     */
    public static final String SP_PARA_THIRD_APP_RES_DIR = "third_app_res_dir";

    /**
     * Handler message codes: show and info-update are handled identically and both need a non-null
     * anchorView, while dismiss always runs.
     */
    private static final int MSG_SHOW_BACK_LAYER = 1;
    private static final int MSG_DISMISS_BACK_LAYER = 2;
    private static final int MSG_POP_INFO_UPDATE = 3;


    /**
     * Actions the constructor's receiver listens for; the position action carries offsetX and
     * offsetY extras, and the closed action triggers reset.
     */
    public static final String ACTION_LAYER_POSITION_CHANGED = "action_layer_position_changed";
    public static final String ACTION_LAYER_CLOSED = "action_layer_closed";

    /**
     * Creates the manager on first call and returns that same object on later calls.
     */
    public static BackPopLayerManager getInstance() {
        if (instance == null) {
            instance = new BackPopLayerManager();
        }
        return instance;
    }

    /**
     * Builds the main-thread handler and the empty popup state, then registers a broadcast
     * receiver on the application context so it outlives any single activity.
     */
    public BackPopLayerManager() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("org.velreren.video.action.ENTER_BACKGROUND".equals(intent.getAction())) {
                    reset();
                } else if (BackPopLayerManager.ACTION_LAYER_POSITION_CHANGED.equals(intent.getAction())) {
                    // Missing extras fall back to 0 for X and a fifth of the screen height for Y,
                    // e.g. 400 on a 2000-pixel-high screen.
                    popupInfo.reserved = intent.getIntExtra("offsetX", 0);
                    popupInfo.cachedOffset = intent.getIntExtra("offsetY",
                            ScreenMetrics.getCurrentScreenHeight(context) / 5);
                } else if (BackPopLayerManager.ACTION_LAYER_CLOSED.equals(intent.getAction())) {
                    reset();
                }
            }
        };
        // Bound to the main looper, so show and dismiss always touch views on the UI thread even
        // when the message comes from the config-loading executor.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_BACK_LAYER:
                        DebugLog.verbose(TAG, "receive MSG_SHOW_BACK_LAYER");
                        if (anchorView == null)
                            return;
                        showPopup(BackPopLayerManager.this);
                        break;
                    case MSG_DISMISS_BACK_LAYER:
                        DebugLog.verbose(TAG, "receive MSG_DISMISS_BACK_LAYER");
                        dismissPopup();
                        break;
                    case MSG_POP_INFO_UPDATE:
                        DebugLog.verbose(TAG, "receive MSG_POP_INFO_UPDATE");
                        if (anchorView == null)
                            return;
                        showPopup(BackPopLayerManager.this);
                        break;
                }
            }
        };

        // Created before the receiver is registered, because the receiver's callbacks write
        // straight into popupInfo.
        popupInfo = new BackPopupInfo();
        entries = new ConcurrentHashMap<>();
        popupInfo.reserved = 0;
        IntentFilter filter = new IntentFilter("org.velreren.video.action.ENTER_BACKGROUND");
        filter.addAction(ACTION_LAYER_POSITION_CHANGED);
        filter.addAction(ACTION_LAYER_CLOSED);
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // within this app reach it.
        if (Build.VERSION.SDK_INT >= 33)
            QyContext.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            QyContext.getAppContext().registerReceiver(receiver, filter);
    }

    public static BackPopLayerManager instance;

    /**
     * Popup state written by setBackInfo, setPackageName and updateBackPopInfo, cleared by reset,
     * and read by showPopup.
     */
    public BackPopupInfo popupInfo;
    /**
     * Window anchor set by onPageShown; reset and dismissForGlobal null it, which makes queued
     * show and update messages return early.
     */
    public View anchorView;
    public final Handler handler;
    /**
     * Nulled after every dismissal, so the next showPopup builds a fresh view on the new anchor's
     * root.
     */
    public BackPopupView popupLayer;
    public GestureDetector gestureDetector;
    /**
     * Stays true while the cache config still needs loading; once cache JSON parses it becomes
     * false, and prepareData then only refreshes popupInfo from the existing entries.
     */
    public boolean configLoaded = true;
    /**
     * Each entry is stored under its sid and under its package name, so one entry can appear under
     * two keys.
     */
    public Map<String, ThirdAppEntry> entries;

    public String packageName;
    public boolean initialized = false;
    /**
     * onPageShown checks this first; it must be true before any popup is shown.
     */
    public boolean allowShow = false;

    /**
     * 允许显示浮层的页面类名和来源
     */
    public String launchPage = "";
    public String launchSource = "";
    public DismissListener callback;

    /**
     * Resets this manager and broadcasts the closed action, which reaches the registered receiver
     * and resets again; a second reset on already-cleared state changes nothing.
     */
    public static void closeLayer(BackPopLayerManager manager, Context context) {
        manager.reset();
        context.sendBroadcast(new Intent(ACTION_LAYER_CLOSED));
    }

    /**
     * Reuses a popup already showing in the anchor's window and only refreshes its content;
     * otherwise it dismisses the old one and builds a new view. It then binds text, logo,
     * background, buttons and gestures, and defers the actual display to the anchor's message
     * queue.
     */
    public static void showPopup(BackPopLayerManager manager) {
        BackPopupView popupLayer = manager.popupLayer;
        boolean sameWindow;
        // Same window means the showing popup's anchor equals the root of the current anchor view;
        // a popup on another activity's window is dismissed.
        if (popupLayer != null && popupLayer.isPopupShowing()) {
            View shownRoot = manager.popupLayer.anchorView;
            sameWindow = manager.anchorView.getRootView() == shownRoot;
        } else
            sameWindow = false;
        if (sameWindow)
            DebugLog.verbose(TAG, "popupwindow is already display in window, just update");
        else
            manager.dismissPopup();
        BackPopupInfo info = manager.popupInfo;
        // Nothing is shown unless the info is flagged to show and has text; when it returns here,
        // a popup in another window has already been dismissed.
        if (!info.shouldShow || StringUtils.isEmpty(info.content))
            return;
        View anchorView = manager.anchorView;
        if (anchorView == null)
            return;
        View rootView = anchorView.getRootView();
        // After a dismissal popupLayer is null, so a new view is built on the current root for the
        // info's package.
        if (manager.popupLayer == null)
            manager.popupLayer = new BackPopupView(rootView, manager.popupInfo.packageName);
        BackPopupView layer = manager.popupLayer;
        Context context = layer.context;
        String content = manager.popupInfo.content;
        if (TextUtils.isEmpty(content)) {
            layer.contentText.setVisibility(View.GONE);
            layer.tipsText.setVisibility(View.GONE);
        } else {
            TextView contentView;
            // For this one package tag the text goes into tipsText instead of contentText; exactly
            // one of the two is made visible.
            if ("com.baidu.tieba".equals(layer.popupTag)) {
                layer.contentText.setVisibility(View.GONE);
                layer.tipsText.setVisibility(View.VISIBLE);
                contentView = layer.tipsText;
            } else {
                layer.contentText.setVisibility(View.VISIBLE);
                layer.tipsText.setVisibility(View.GONE);
                contentView = layer.contentText;
            }
            contentView.setText(content);
        }
        // A non-empty tip is the logo URL, stored as the logo view's tag; otherwise the drawable
        // decoded from a local logo file is used, and the view is hidden when there is none.
        if (!TextUtils.isEmpty(manager.popupInfo.tip)) {
            String logoUrl = manager.popupInfo.tip;
            if (TextUtils.isEmpty(logoUrl))
                layer.logoView.setVisibility(View.GONE);
            else {
                layer.logoView.setVisibility(View.VISIBLE);
                layer.logoView.setTag(logoUrl);
                ExecutorHolder.getExecutor();
            }
        } else {
            Drawable logo = manager.popupInfo.image;
            if (logo == null)
                layer.logoView.setVisibility(View.GONE);
            else {
                layer.logoView.setVisibility(View.VISIBLE);
                layer.logoView.setImageDrawable(logo);
            }
        }
        // The background is replaced only when a drawable was decoded, so the layout's own
        // background stays otherwise.
        Drawable background = manager.popupInfo.icon;
        if (background != null)
            layer.contentView.setBackgroundDrawable(background);
        // The close button's visibility follows showClose, which updateBackPopInfo always sets to
        // false.
        layer.contentView.findViewById(R.id.popup_close)
                .setVisibility(manager.popupInfo.showClose ? View.VISIBLE : View.GONE);
        layer.contentView.findViewById(R.id.popup_close)
                .setOnClickListener(new BackCloseClickListener(manager, context));
        layer.contentView.findViewById(R.id.popup_back)
                .setOnClickListener(new BackJumpClickListener(manager, context));
        // The detector is rebuilt on each show so it uses the current root's context; the touch
        // interceptor feeds the popup window's touches to these listeners.
        manager.gestureDetector = new GestureDetector(rootView.getContext(), new BackGestureListener(manager, context));
        BackTouchListener touchListener = new BackTouchListener(manager);
        PopupWindow window = layer.popupWindow;
        if (window != null)
            window.setTouchInterceptor(touchListener);
        // Display runs later from the anchor's queue rather than here.
        manager.anchorView.post(new BackPopupShower(manager));
    }

    /**
     * Clears everything tied to the current source: the popup, the anchor, every popupInfo field
     * and the ids. The loaded entries, configLoaded, allowShow and the launch page and source are
     * kept.
     */
    public final void reset() {
        dismissPopup();
        anchorView = null;
        popupInfo.shouldShow = false;
        popupInfo.packageName = "";
        popupInfo.action = "";
        popupInfo.content = "";
        popupInfo.icon = null;
        popupInfo.image = null;
        popupInfo.tip = "";
        popupInfo.reserved = 0;
        popupInfo.cachedOffset = -9999;
        sourceId = "";
        packageName = "";
        callback = null;
    }

    /**
     * Acts only when a popup is showing; window-token and detached-view exceptions from dismiss
     * are swallowed so a window that is already gone does not crash the caller.
     */
    public final void dismissPopup() {
        if (popupLayer != null && popupLayer.isPopupShowing()) {
            DebugLog.verbose(TAG, "dismiss popupWindow");
            try {
                PopupWindow window = popupLayer.popupWindow;
                if (window != null && window.isShowing()) {
                    try {
                        popupLayer.popupWindow.dismiss();
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }
            } catch (IllegalArgumentException ignored) {
            }
            // Dropped so the next show builds a new view instead of reusing one tied to a
            // dismissed window.
            popupLayer = null;
            if (callback != null) {
                // DismissListener 未声明回调方法
            }
        }
    }

    /**
     * One parsed config entry; only loadJsonConfig creates them, since the constructor is private.
     */
    public class ThirdAppEntry {
        public String fSid;
        public String sid;
        public String packageName;
        public String background;
        public String logo;
        public String content;
        /**
         * These defaults are overwritten by parsing: show_slideclose defaults to "1" and
         * display_page to "0".
         */
        public boolean showSlideClose = true;
        public boolean displayPage = false;

        private ThirdAppEntry() {
        }
    }

    /**
     * When the entry is marked for all pages, only a call from the guide may dismiss; clearing
     * anchorView also stops queued show messages from bringing it back.
     */
    public void dismissForGlobal(boolean isFromGuide) {
        if (isFromGuide || !popupInfo.displayAll) {
            anchorView = null;
            handler.sendEmptyMessage(MSG_DISMISS_BACK_LAYER);
        } else
            DebugLog.verbose(TAG, "cannot dismiss due to global show");
    }

    /**
     * Sets the popup's action and text directly; updateBackPopInfo may later overwrite the text
     * from a matching entry.
     */
    public void setBackInfo(String action, String content) {
        popupInfo.setAction(action);
        popupInfo.setContent(content);
    }

    /**
     * Works out resDir from the preference, then either loads config off the main thread or, once
     * the cache JSON has been parsed, refreshes popupInfo at once on the caller's thread.
     */
    public void prepareData(Context context) {
        initialized = true;
        String resDirName = PassportUtils.getStringPreference(context, BackPopLayerManager.SP_PARA_THIRD_APP_RES_DIR, "");
        String resDir = "";
        if (!TextUtils.isEmpty(resDirName)) {
            // Example: a preference value of /data/x gives /data/x/thirdapp when that directory
            // exists, otherwise /data/x itself; an empty value leaves resDir empty.
            File resDirFile = new File(resDirName, BackPopLayerManager.THIRDAPP_RES_DIR);
            if (resDirFile.exists() && resDirFile.isDirectory())
                resDir = resDirFile.getAbsolutePath();
            else
                resDir = resDirName;
        }
        this.resDir = resDir;
        DebugLog.debugFormatted(TAG, "prepare data, res dir=", resDir);
        // The load runs on the shared executor; JSON errors are caught and printed there, leaving
        // entries as they were.
        if (configLoaded) {
            ExecutorHolder.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(BackPopLayerManager.this, context, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "BackPopLayerManager");
        } else
            updateBackPopInfo();
    }

    /**
     * Key used by updateBackPopInfo to find the entry; setPackageName fills it with the package
     * name when no source id was given.
     */
    public String sourceId;

    /**
     * Empty ids are ignored without touching state; otherwise both this manager and popupInfo take
     * the id before data is prepared.
     */
    public void setSourceId(Context context, String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.verbose(TAG, "sourceId is empty then return");
            return;
        }
        this.sourceId = sourceId;
        if (!TextUtils.isEmpty(sourceId))
            popupInfo.sourceId = sourceId;
        prepareData(context);
    }

    /**
     * When no source id is set, the package name doubles as one, so prepareData runs exactly once
     * either way.
     */
    public void setPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            DebugLog.verbose(TAG, "packageName is empty then return");
            return;
        }
        this.packageName = packageName;
        popupInfo.setPackageName(packageName);
        if (TextUtils.isEmpty(sourceId))
            setSourceId(context, packageName);
        else
            prepareData(context);
    }

    /**
     * thirdapp整个目录路径，在SP中,key:SP_PARA_THIRD_APP_RES_DIR
     */
    public String resDir;

    /**
     * Synchronized on the manager, so loads from repeated prepareData calls run one after another;
     * a later call returns early once cache JSON has been parsed.
     */
    public static void loadJsonConfig(BackPopLayerManager self, Context context, boolean compatible) throws JSONException {
        synchronized (self) {
            if (!self.configLoaded) {
                DebugLog.verbose(TAG, "No need to loadJsonConfig");
                return;
            }

            // The cache value comes first; only when it is empty and compatible is true does
            // readLocalConfig supply the JSON.
            String jsonStr = BigFileCache.getInstance(context).getString(BackPopLayerManager.SP_PARA_THIRD_APP_FLOAT_JSON, "");
            boolean isLocal = TextUtils.isEmpty(jsonStr);

            // With compatible false and an empty cache, nothing is parsed and no update is posted.
            if (isLocal && compatible) {
                DebugLog.verbose(TAG, "json from fusion switch is empty, use local json config");
                jsonStr = self.readLocalConfig();
            }

            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                DebugLog.verbose(TAG, "parse json data start......");
                // Entries are replaced wholesale; a malformed array throws before this line,
                // leaving the old map intact.
                self.entries.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        ThirdAppEntry entry = self.new ThirdAppEntry();
                        entry.sid = jsonObject.optString("sid", "");
                        entry.fSid = jsonObject.optString("f_sid", "");
                        entry.packageName = jsonObject.optString("package", "");
                        entry.background = jsonObject.optString("background", "");
                        entry.logo = jsonObject.optString("logo", "");
                        entry.content = jsonObject.optString("content", "");
                        // Flags are the string "1": for example show_slideclose "0" gives false,
                        // and a missing display_page gives false.
                        entry.showSlideClose = jsonObject.optString("show_slideclose", "1").equals("1");
                        entry.displayPage = jsonObject.optString("display_page", "0").equals("1");
                        // An entry without sid uses its package as sid; when both are empty the
                        // entry is parsed but never stored.
                        if (TextUtils.isEmpty(entry.sid))
                            entry.sid = entry.packageName;
                        if (!TextUtils.isEmpty(entry.sid))
                            self.entries.put(entry.sid, entry);
                        if (!TextUtils.isEmpty(entry.packageName))
                            self.entries.put(entry.packageName, entry);
                    }
                }
                // configLoaded becomes false only when the cache supplied the JSON; local or
                // default JSON leaves it true, so a later prepareData tries the cache again.
                self.configLoaded = isLocal;
                DebugLog.verbose(TAG, "parse json data end......isLocal: " + isLocal);
                // The refresh is posted to the main handler so popupInfo changes and the following
                // show happen on the UI thread.
                self.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        self.updateBackPopInfo();
                    }
                });
            } else {
                DebugLog.verbose(TAG, "json str is empty......");
            }
        }
    }

    /**
     * Reads resDir/third_app_config and extracts its back_3rdapp member; a missing directory or
     * file, empty content, a missing member or a parse error falls back to the built-in array, so
     * a non-empty string is always returned.
     */
    public final String readLocalConfig() {
        DebugLog.verbose(TAG, "json from fusion switch is empty, load from old local data");
        String jsonContent = "";
        File file = new File(resDir);
        if (file.exists() && file.isDirectory()) {
            File jsonFile = new File(file, LOCAL_CFG_FILE);
            if (jsonFile.exists() && jsonFile.isFile()) {
                // FileUtils.readFile returns the file's text; empty text returns the default array
                // at once.
                jsonContent = jsonFile.exists() ? FileUtils.readFile(jsonFile, null) : "";
                if (TextUtils.isEmpty(jsonContent)) {
                    DebugLog.verbose(TAG, "json config is empty, just return");
                    return "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.media.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.media.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.media.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.media.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.media.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonContent);
                        // The file is a JSON object; optString returns an empty string when
                        // back_3rdapp is absent, which selects the default array.
                        jsonContent = jsonObject.optString(BackPopLayerManager.FUSION_PARAM_BACK_3RDAPP);
                        if (TextUtils.isEmpty(jsonContent)) {
                            jsonContent = "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.media.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.media.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.media.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.media.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.media.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
                        }
                    } catch (JSONException e) {
                        // A parse failure empties the content so the check after this branch
                        // substitutes the default array.
                        jsonContent = "";
                    }
                }
            } else
                DebugLog.verbose(TAG, "json file not exist or not a file");
        } else
            DebugLog.debugFormatted(TAG, "res dir not exist or not a directory, ", file);
        // Catches every path that left the content empty, including a missing directory or file.
        if (TextUtils.isEmpty(jsonContent))
            jsonContent = "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.media.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.media.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.media.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.media.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.media.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
        return jsonContent;
    }

    /**
     * Shows the popup on this activity when allowed and either the entry applies to all pages or
     * the page matches the launch page or launch source.
     */
    public void onPageShown(Activity activity, String data) {
        if (!allowShow) {
            DebugLog.verbose(TAG, "mAllowShow is false, disable it");
            return;
        }
        View anchorView = activity.getWindow().getDecorView();
        boolean showAll = popupInfo.displayAll;
        boolean showInPage = false;
        if (!showAll) {
            final String pageName = activity.getClass().getName();
            // Example: with launchPage "a.Main", activity "a.Other" still qualifies when
            // launchPage is non-empty and data equals launchSource.
            showInPage = TextUtils.equals(pageName, launchPage);
            if (!showInPage)
                showInPage = !TextUtils.isEmpty(launchPage) && TextUtils.equals(data, launchSource);
        }
        // Storing the decor view as anchor lets the handler's show message find the window; any
        // other page leaves the previous anchor untouched.
        if (showAll || showInPage) {
            this.anchorView = anchorView;
            handler.sendEmptyMessage(MSG_SHOW_BACK_LAYER);
        } else
            DebugLog.verbose(TAG, "launchPage is not same, do not show");
    }

    /**
     * Member of the local config file's JSON object that holds the entry array as a string.
     */
    private static final String FUSION_PARAM_BACK_3RDAPP = "back_3rdapp";

    /**
     * Copies the entry matching sourceId, or else packageName, into popupInfo and queues an
     * update. The update is sent even with no match, so the current info is shown again when an
     * anchor is set.
     */
    public final void updateBackPopInfo() {
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.verbose(TAG, "mSourceId is emtpy, no need to update backPopInfo");
            return;
        }
        // Lookups can match either key, because loadJsonConfig stores each entry under both sid
        // and package name.
        ThirdAppEntry entry = entries.get(sourceId);
        if (entry == null && packageName != null)
            entry = entries.get(packageName);
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.packageName)) {
                popupInfo.setPackageName(entry.packageName);
                DebugLog.infoArgs(TAG, "update back pop info with packagename:", entry.packageName);
            }
            popupInfo.sourceName = entry.fSid;
            // For this one fixed source id the entry's text is not copied, so text from
            // setBackInfo is kept.
            if (!"9OveQPGl".equals(sourceId))
                popupInfo.setContent(entry.content);
            // An http-prefixed logo becomes the URL in tip; any other value is a file name under
            // resDir, decoded only if that file exists.
            if (!TextUtils.isEmpty(entry.logo) && entry.logo.startsWith("http"))
                popupInfo.tip = entry.logo;
            else {
                File logo = new File(resDir, entry.logo);
                if (logo.exists() && logo.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(logo.getAbsolutePath());
                    if (bitmap != null)
                        popupInfo.image = new BitmapDrawable(bitmap);
                }
            }
            // The background is decoded the same way; a missing file leaves the previous icon in
            // place.
            File background = new File(resDir, entry.background);
            if (background.exists() && background.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(background.getAbsolutePath());
                if (bitmap != null)
                    popupInfo.icon = new BitmapDrawable(bitmap);
            }
            // The close button is always hidden for config-driven popups, while the slide-close
            // and all-pages flags come from the entry.
            popupInfo.showClose = false;
            popupInfo.showSlideClose = entry.showSlideClose;
            popupInfo.displayAll = entry.displayPage;
        }
        DebugLog.debugFormatted(TAG, "updateBackPopInfo end, ", popupInfo.toString());
        // Handled on the main thread, where it calls showPopup only if an anchor is set.
        handler.sendEmptyMessage(MSG_POP_INFO_UPDATE);
    }

    /**
     * Declares no methods, so dismissPopup has nothing to call on it.
     */
    public interface DismissListener {
    }
}
