/*
 * Debug screen for the account module: it shows a login-state button and a grid of test menu
 * entries, and keeps the button in step with the signed-in user. onCreate builds the views and
 * fills the button from PassportHelper.getUserInfo(). It then clears login info with a
 * GuideReLoginCallback bound to this activity and requests a fingerprint. A UserTracker calls
 * updateLoginButton whenever the current user changes, and onDestroy stops that tracker.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.lite.ui.GuideReLoginCallback;
import app.lite.ui.TestMenuItemListener;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.account.phone.LoginNavigator;
import display.compat.OrientationCompat;

import org.velreren.video.module.event.passport.UserTracker;

public class PassportTestActivity extends Activity {

    public Button loginButton;
    public GridView gridView;
    public UserTracker userTracker;
    public final static int DEFAULT_CODE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler handler = StringUtils.uiHandler;
        OrientationCompat.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.psdk_activity_test_passport);
        loginButton = findViewById(R.id.bt_login);

        gridView = findViewById(R.id.gv_main);
        String[] menuName = {"换肤", "账号与安全页", "最近的passport接口log", "wiki", "退登"};
        gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuName));
        // TestMenuItemListener receives the tapped position, which is the entry's index in
        // menuName.
        gridView.setOnItemClickListener(new TestMenuItemListener(this));

        userTracker = new UserTracker() {
            @Override
            public void onCurrentUserChanged(UserInfo current, UserInfo last) {
                updateLoginButton(current);
            }
        };
        // The button is filled once here from the stored user; after that only the tracker's
        // change callback refreshes it.
        updateLoginButton(PassportHelper.getUserInfo());
        PassportHelper.clearLoginInfo(new GuideReLoginCallback(this));
        PassportStatistics.requestFingerPrint();
    }

    /**
     * The branch depends on PassportHelper.isLoggedIn(), not on the userInfo argument. userInfo is
     * only captured for the logged-in click, which passes its toString() to the user info page.
     * Each call replaces the button's previous text and click listener.
     */
    public final void updateLoginButton(UserInfo userInfo) {
        if (PassportHelper.isLoggedIn()) {
            loginButton.setText("查看用户信息");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginNavigator.openUserInfo(PassportTestActivity.this, userInfo.toString(), null, "", null);
                }
            });
        } else {
            loginButton.setText("未登录");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportHelper.startPhoneAccountActivity(PassportTestActivity.this, 1, null, false, -1);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userTracker.stopTracking();
    }
}
