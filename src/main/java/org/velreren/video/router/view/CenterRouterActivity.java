package org.velreren.video.router.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.velreren.video.router.router.ActivityRouter;

import shared.router.core.common.log.RouterLog;
import shared.router.core.common.log.RouterTrace;

/**
 * 用于以qycenter://开头的URL路由，替换成默认scheme后再路由
 *
 */
public class CenterRouterActivity extends FragmentActivity {
    
     @Override
     public void onCreate(Bundle savedInstanceState) {
         Intent intent = getIntent();
         if (intent != null) {
             try {
                 // 提前读取extra以触发Bundle解析，解析异常在此捕获
                 intent.getStringExtra("fix_dos");
             } catch (RuntimeException e) {
                 // The error is only logged; the activity goes on and still routes the data URI.
                 RouterLog.error("QYRouter", "error=" + e);
             }
         }
         super.onCreate(savedInstanceState);
         Uri uri = getIntent().getData();
         if (uri != null) {
             String url = getIntent().getDataString();

             String id = getApplication().getPackageName();
             RouterLog.debug("CenterRouterActivity", "qycenter origin url : " + url);
             RouterLog.debug("CenterRouterActivity", "Application id : " + id);
             if (url != null && uri.getScheme() != null) {
                 if (uri.getScheme().equals("qycenter") &&  id.equals(uri.getHost())) {
                     url = url.replaceFirst("qycenter", ActivityRouter.DEFAULT_SCHEME)
                         .replace(id + "/", "");
                 }
                 RouterLog.debug("CenterRouterActivity", "qycenter start url : " + url);
                 ActivityRouter.getInstance().start(this, url);
             } else {
                 RouterLog.debug("CenterRouterActivity", "qycenter url or data.getScheme() is null !!!");
             }
         }
         // Reached on every path that returns normally, including a missing URI, so the activity
         // never stays open after routing.
         finish();
         RouterTrace.log("CenterRouterActivity onCreate....");
     }
    
}
