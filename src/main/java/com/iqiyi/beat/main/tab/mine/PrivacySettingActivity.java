/*
 * Lists five device permissions: camera, storage, notifications, floating window and microphone.
 * Each row shows whether the permission is currently granted and opens an explanatory web page.
 * Every PrivacySettingItem is bound with a title, a description, a granted flag and a listener.
 * The listener starts WebActivity with the beat_url and beat_url_title extras. The flags are read
 * once in onCreate, so a change made in system settings does not show until the activity is
 * created again.
 */
package com.iqiyi.beat.main.tab.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.widget.PrivacySettingItem;
import com.iqiyi.beat.web.WebActivity;

import app.fragment.base.BaseActivity;
import app.player.floating.OverlayPermission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;

public final class PrivacySettingActivity extends BaseActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every row below needs the content view in place, since findCachedView returns null
        // before this.
        setContentView(R.layout.activity_privacy_setting);
        ((PrivacySettingItem) findCachedView(R.id.carame)).bind("允许app访问您的相机信息", "用于拍摄图片或视频。", new RxPermissions(this).isGranted("android.permission.CAMERA"), new PrivacySettingItem.OnEnterDetailListener() {
            @Override
            public void onEnterDetailClick() {
                Activity activity = PrivacySettingActivity.this;
                // WebActivity gets the page address in beat_url and the toolbar title in
                // beat_url_title; the other rows follow the same pattern.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("beat_url", "https://static.example/beatshome_pure_html/src/camera.html");
                intent.putExtra("beat_url_title", "相机信息");
                activity.startActivity(intent);
            }
        });
        ((PrivacySettingItem) findCachedView(R.id.stroage)).bind("允许app访问您的相册信息", "用于上传图片或视频。", new RxPermissions(this).isGranted("android.permission.READ_EXTERNAL_STORAGE"), new PrivacySettingItem.OnEnterDetailListener() {
            // Opens the album explanation page for the storage row.
            @Override
            public void onEnterDetailClick() {
                Activity activity = PrivacySettingActivity.this;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("beat_url", "https://static.example/beatshome_pure_html/src/album.html");
                intent.putExtra("beat_url_title", "相册信息");
                activity.startActivity(intent);
            }
        });
        // Notifications are not a runtime permission here, so the row's state comes from whether
        // the app's notifications are enabled instead.
        PrivacySettingItem privacySettingItem = (PrivacySettingItem) findCachedView(R.id.notifation);
        // Application context is enough for NotificationManagerCompat, which only queries the
        // system notification state.
        Context applicationContext = getApplicationContext();
        privacySettingItem.bind("允许app访问您的通知权限", "用于通知栏查看和试听beat。", NotificationManagerCompat.from(applicationContext).areNotificationsEnabled(), new PrivacySettingItem.OnEnterDetailListener() {
            @Override
            public void onEnterDetailClick() {
                Activity activity = PrivacySettingActivity.this;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("beat_url", "https://static.example/beatshome_pure_html/src/notification.html");
                intent.putExtra("beat_url_title", "通知权限");
                activity.startActivity(intent);
            }
        });
        ((PrivacySettingItem) findCachedView(R.id.floating)).bind("允许app访问您的悬浮窗权限", "用于开启悬浮窗试听beat。", OverlayPermission.canDrawOverlays(this), new PrivacySettingItem.OnEnterDetailListener() {
            // Opens the floating-window page; the row's state comes from OverlayPermission, not
            // RxPermissions, because overlay access is a separate special permission.
            @Override
            public void onEnterDetailClick() {
                Activity activity = PrivacySettingActivity.this;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("beat_url", "https://static.example/beatshome_pure_html/src/suspended_window.html");
                intent.putExtra("beat_url_title", "悬浮窗权限");
                activity.startActivity(intent);
            }
        });
        ((PrivacySettingItem) findCachedView(R.id.microphone)).bind("允许app访问您的麦克风权限", "用于展示当前收听音乐的实时音波动态图。", new RxPermissions(this).isGranted("android.permission.RECORD_AUDIO"), new PrivacySettingItem.OnEnterDetailListener() {
            // Opens the microphone page for the record-audio row.
            @Override
            public void onEnterDetailClick() {
                Activity activity = PrivacySettingActivity.this;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("beat_url", "http://static.example/beatshome_pure_html/src/microphone.html");
                intent.putExtra("beat_url_title", "麦克风权限");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Same id-keyed cache as the other screens: the first lookup per id is stored and null results
     * are searched again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
