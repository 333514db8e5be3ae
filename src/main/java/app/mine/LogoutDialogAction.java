/*
 * Opens the logout confirmation dialog from the settings screen. It reads three localized strings
 * from the fragment and packs them, two fixed colours and an empty subtitle into the dialog's
 * argument bundle. It then attaches a LogoutDialogListener, which performs the logout, and shows
 * the dialog on the fragment's child fragment manager.
 */
package app.mine;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.iqiyi.beat.R;
import app.tipdialog.ConfirmDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogoutDialogAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final SettingFragment settingsFragment;

    public LogoutDialogAction(SettingFragment settingFragment) {
        super(1);
        this.settingsFragment = settingFragment;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        ConfirmDialog dialog = new ConfirmDialog();
        String string = this.settingsFragment.getString(R.string.logout_current);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.logout_current)");
        Intrinsics.checkNotNullParameter(string, "titleString");
        String string2 = this.settingsFragment.getString(R.string.cancel);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.cancel)");
        Intrinsics.checkNotNullParameter(string2, "leftString");
        String string3 = this.settingsFragment.getString(R.string.logout);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.logout)");
        Intrinsics.checkNotNullParameter(string3, "rightString");
        Intrinsics.checkNotNullParameter("#33ffffff", "leftColor");
        Intrinsics.checkNotNullParameter("#F6CE76", "rightColor");
        // Texts and colours reach the dialog as fragment arguments, which are set before show so
        // the dialog has them when it is created. Cancel goes on the left button and logout on the
        // right.
        Bundle bundle = new Bundle();
        bundle.putString("leftString", string2);
        // The subtitle is put in the bundle as an empty CharSequence rather than being left out.
        bundle.putCharSequence("subTitleString", "");
        bundle.putString("rightString", string3);
        bundle.putString("leftColor", "#33ffffff");
        bundle.putString("rightColor", "#F6CE76");
        bundle.putCharSequence("titleString", string);
        dialog.setArguments(bundle);
        // The listener keeps a reference to this action so it can reach the settings fragment when
        // the logout button is pressed.
        LogoutDialogListener listener = new LogoutDialogListener(this);
        Intrinsics.checkNotNullParameter(listener, "onclickButtonListener");
        dialog.setButtonCallback(listener);
        // Showing on the child fragment manager ties the dialog to the settings fragment, so it
        // goes away along with that fragment.
        FragmentManager childFragmentManager = this.settingsFragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        dialog.show(childFragmentManager);
        return Unit.INSTANCE;
    }
}
