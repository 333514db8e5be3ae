/*
 * Base FragmentActivity that applies the night theme before creation and on every configuration
 * change, falls back to default Resources when the framework returns null, and plays a slide
 * transition when the activity finishes.
 */
package ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import app.theme2.ThemeUtils;
import resources.compat.ResourcesTool;

/**
 * Base activity with theme-aware startup handling.
 */
public abstract class BaseActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it takes effect ahead of any view setup done by
        // subclasses.
        ThemeUtils.applyNightTheme(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A null result from the framework is replaced by default resources, so callers never
        // receive null.
        return res == null ? ResourcesTool.getDefaultResources(this) : res;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so these slide animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.slide_in_front_global, R.anim.slide_out_right_global);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ThemeUtils.applyNightTheme(this);
        super.onConfigurationChanged(newConfig);
    }
}
