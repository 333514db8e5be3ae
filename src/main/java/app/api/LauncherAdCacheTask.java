package app.api;

import com.google.gson.Gson;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.AppConfigData;

import app.core.AppHolder;
import app.AppRequest;
import app.core.AppRequestManager;
import app.common.util.LogUtilsKt;
import app.common.util.SpUtils;
import app.util.AppUtils;
import app.common.util.CoroutineUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import v.a.b0;

/**
 * Coroutine body that downloads the launcher ad image, copies it into the cache directory and
 * stores its descriptor in preferences for the next start.
 */
@r0.p.j.a.e(c = "com.iqiyi.beat.main.MainActivity$downLoadAdResource$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
    public final class LauncherAdCacheTask extends r0.p.j.a.h implements kotlin.jvm.functions.Function2<b0, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {
        public b0 scope;

        public final MainActivity activity;

        public final AppConfigData.BootImgDTO bootImg;

        public LauncherAdCacheTask(MainActivity activity, AppConfigData.BootImgDTO bootImg, kotlin.coroutines.Continuation d2) {
            super(2, d2);
            this.activity = activity;
            this.bootImg = bootImg;
        }

        @Override
        public final kotlin.coroutines.Continuation<kotlin.Unit> a(Object obj, kotlin.coroutines.Continuation<?> d2) {
            LauncherAdCacheTask adCacheTask = new LauncherAdCacheTask(this.activity, this.bootImg, d2);
            adCacheTask.scope = (b0) obj;
            return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) adCacheTask;
        }

        @Override
        public final Object h(Object obj, Object d2) {
            LauncherAdCacheTask adCacheTask = new LauncherAdCacheTask(this.activity, this.bootImg, (kotlin.coroutines.Continuation) d2);
            adCacheTask.scope = (b0) obj;
            kotlin.Unit unit = Unit.INSTANCE;
            adCacheTask.j(unit);
            return unit;
        }

        @Override
        public final Object j(Object $this$invokeSuspend) {
            CoroutineUtils.throwOnFailure($this$invokeSuspend);
            AppRequestManager mRequestManager = AppUtils.glideWith(AppHolder.getApplication());
            com.bumptech.glide.RequestBuilder fileRequest = mRequestManager.c(File.class);
            // The shared request options are built once, lazily, and reused afterwards.
            if (com.bumptech.glide.request.RequestOptions.F == null) {
                com.bumptech.glide.request.RequestOptions.F = new com.bumptech.glide.request.RequestOptions().F(true).c();
            }
            com.bumptech.glide.RequestBuilder request = (AppRequest) fileRequest.P_2(com.bumptech.glide.request.RequestOptions.F);
            request.K = this.bootImg.getImgUrl();
            request.O = true;
            d.f.a.r.b futureTarget = request.l0();
            try {
                // Blocks until the download finishes, so this has to run off the main thread.
                File img = (File) futureTarget.get();
                if (img != null) {
                    FileInputStream fileInputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileInputStream = new FileInputStream(img);
                        // A fixed name means each new ad overwrites the previous cached one.
                        File target = new File(activity.getCacheDir(), "launcher_ad.jpg");
                        fileOutputStream = new FileOutputStream(target);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = fileInputStream.read(buffer);
                            // read returns -1 at end of stream, which ends the copy.
                            if (len <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, len);
                        }
                        SpUtils spUtils = SpUtils.getInstance();
                        Gson gson = new Gson();
                        AppConfigData.BootImgDTO bootImgDTO = this.bootImg;
                        // The stored descriptor points at the local copy, not the remote URL. The
                        // bootImg object passed in is changed as well.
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
                LogUtilsKt.log(exception.toString(), null, 2);
            }
            return Unit.INSTANCE;
        }
    }
