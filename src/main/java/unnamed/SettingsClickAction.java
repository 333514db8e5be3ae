package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import passport.module.UserSessionManager;
import app.mine.ClearCacheCoroutine;
import app.mine.SettingFragment;
import app.mine.BeatSettingViewModel;
import app.util.AppUtils;
import app.common.util.CoroutineUtils;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.AccountSafeActivity;
import com.iqiyi.beat.main.tab.mine.LicenseActivity;
import com.iqiyi.beat.main.tab.mine.PrivacySettingActivity;
import com.iqiyi.beat.web.WebActivity;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SettingsClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int index;
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        int i = this.index;
        // intent stays null unless a context is found, and the null check before startActivity
        // makes a click on a detached fragment do nothing.
        Intent intent = null;
        if (i == 0) {
            // The coroutine runs in this view model's scope, so it is cancelled if the view model
            // is cleared.
            BeatSettingViewModel viewModel = ((SettingFragment) this.target).getViewModel();
            // Runs on the main dispatcher; the trailing arguments are the default-argument mask
            CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), null, new ClearCacheCoroutine(viewModel), 2, null);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Fragment fragment = (SettingFragment) this.target;
            Context context = fragment.getContext();
            if (context != null) {
                intent = new Intent(context, WebActivity.class);
                // The page address goes under the beat_url extra, and the title, taken from a
                // string resource, goes under beat_url_title.
                intent.putExtra("beat_url", "https://www.sample-host.example/site/protocol/privacy?backgroundColor=0d0d0f");
                intent.putExtra("beat_url_title", ((SettingFragment) this.target).getString(R.string.setting_privacy_policy));
            }
            if (intent != null) {
                fragment.startActivity(intent);
            }
            return Unit.INSTANCE;
        } else if (i == 2) {
            Fragment fragment = (SettingFragment) this.target;
            Context context = fragment.getContext();
            if (context != null) {
                // This screen is opened with no extras, as is the license screen at index 4.
                intent = new Intent(context, PrivacySettingActivity.class);
            }
            if (intent != null) {
                fragment.startActivity(intent);
            }
            return Unit.INSTANCE;
        } else if (i == 3) {
            Fragment fragment = (SettingFragment) this.target;
            Context context = fragment.getContext();
            if (context != null) {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("beat_url", "https://www.sample-host.example/site/protocol/platform?backgroundColor=0d0d0f");
                intent.putExtra("beat_url_title", ((SettingFragment) this.target).getString(R.string.setting_user_agreement));
            }
            if (intent != null) {
                fragment.startActivity(intent);
            }
            return Unit.INSTANCE;
        } else if (i == 4) {
            Fragment fragment = (SettingFragment) this.target;
            Context context = fragment.getContext();
            if (context != null) {
                intent = new Intent(context, LicenseActivity.class);
            }
            if (intent != null) {
                fragment.startActivity(intent);
            }
            return Unit.INSTANCE;
        } else if (i == 5) {
            Fragment fragment = (SettingFragment) this.target;
            intent = null;
            Context context = fragment.getContext();
            if (context != null) {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("beat_url", "https://www.sample-host.example/site/protocol/copyright?backgroundColor=0d0d0f");
                intent.putExtra("beat_url_title", ((SettingFragment) this.target).getString(R.string.setting_copyright_notice));
            }
            if (intent != null) {
                fragment.startActivity(intent);
            }
            return Unit.INSTANCE;
        } else if (i == 6) {
            // Logged-out users are sent to login instead of account safety, and with no context
            // neither happens.
            if (!UserSessionManager.INSTANCE.isLoggedIn()) {
                Context context = ((SettingFragment) this.target).getContext();
                if (context != null) {
                    AppUtils.toLogin(context);
                }
            } else {
                Fragment fragment = (SettingFragment) this.target;
                Context context = fragment.getContext();
                if (context != null) {
                    // Here the intent is built and started inline, because the login check chooses
                    // between two paths.
                    fragment.startActivity(new Intent(context, AccountSafeActivity.class));
                }
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    public SettingsClickAction(int index, Object target) {
        super(1);
        this.index = index;
        this.target = target;
    }
}
