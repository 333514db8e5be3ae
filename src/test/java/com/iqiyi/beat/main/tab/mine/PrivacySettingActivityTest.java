package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.beat.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @Test
    public void eachPermissionShowsItsStateAndLeadsToItsPageAndTheSystemSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        PrivacySettingActivity page = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        View camera = page.findViewById(R.id.carame);
        View microphone = page.findViewById(R.id.microphone);
        assertTrue(Screens.texts(camera).contains("已开启"));
        assertTrue(Screens.texts(microphone).contains("去设置"));

        microphone.findViewById(R.id.enter_detail).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("麦克风权限", detail.getStringExtra("beat_url_title"));

        microphone.findViewById(R.id.group_enter_setting).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction()); // a device of no listed vendor
    }
}
