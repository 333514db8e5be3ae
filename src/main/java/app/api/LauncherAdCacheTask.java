/*
 * Caches the launch-screen ad image. It downloads the image URL from bootImg through Glide and
 * blocks until the file is ready. It then copies the file to launcher_ad.jpg in the activity's
 * cache directory. Finally it points bootImg's URL at that local file and saves bootImg as JSON in
 * shared preferences. All work runs inside the coroutine body on the calling thread, and every
 * failure is logged instead of propagated.
 */
package app.api;

import com.google.gson.Gson;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.AppConfigData;

import app.core.AppHolder;
import app.core.AppRequestManager;
import app.common.util.LogKt;
import app.common.util.SpUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LauncherAdCacheTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        /**
         * This is the scope the body was last invoked with.
         */
        public CoroutineScope scope;

        public final MainActivity activity;

        /**
         * This object is mutated: its image URL is overwritten with the local cache path before it
         * is saved.
         */
        public final AppConfigData.BootImgDTO bootImg;

        public LauncherAdCacheTask(MainActivity activity, AppConfigData.BootImgDTO bootImg, Continuation d2) {
            this.activity = activity;
            this.bootImg = bootImg;
        }

        /** The coroutine's body (MainActivity.downLoadAdResource): it has no suspension point. */
        @Override
        public final Object invoke(CoroutineScope scope, Continuation<? super Unit> d2) {
            this.scope = scope;
            return invokeSuspend();
        }

        public final Object invokeSuspend() {
            AppRequestManager mRequestManager = AppUtils.glideWith(AppHolder.getApplication());
            // a File request that skips the memory cache (RequestManager.asFile), downloading the ad
            RequestBuilder<File> request = mRequestManager.asFile().load(this.bootImg.getImgUrl());
            // submit starts the load in the background; the get call below waits for its result.
            FutureTarget<File> futureTarget = request.submit();
            try {
                // get blocks the calling thread until the download finishes or fails. A failure
                // surfaces as an exception caught by the outer handler.
                File img = (File) futureTarget.get();
                if (img != null) {
                    FileInputStream fileInputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileInputStream = new FileInputStream(img);
                        // The fixed file name means each successful run overwrites the previously
                        // cached ad.
                        File target = new File(activity.getCacheDir(), "launcher_ad.jpg");
                        fileOutputStream = new FileOutputStream(target);
                        // The copy moves data in 1024-byte chunks until read returns -1 at end of
                        // file. A 2500-byte image is written as 1024, 1024 and 452 bytes.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = fileInputStream.read(buffer);
                            if (len <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, len);
                        }
                        SpUtils spUtils = SpUtils.getInstance();
                        Gson gson = new Gson();
                        AppConfigData.BootImgDTO bootImgDTO = this.bootImg;
                        // The URL is switched to the absolute local path before serializing, so
                        // the stored JSON refers to the cached copy. The preference is written
                        // only after the copy loop has finished.
                        bootImgDTO.setImgUrl(target.getAbsolutePath());
                        String json = gson.toJson(bootImgDTO);
                        spUtils.prefs.edit().putString("SP_LANCHER_AD_IMAGE", json).apply();
                    } finally {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                }
            } catch (Throwable exception) {
                // Download, copy and serialization errors all end here. When the failure comes
                // before the preference write, the stored ad entry is left unchanged.
                LogKt.log(exception.toString(), "beatshome");
            }
            return Unit.INSTANCE;
        }
    }
