/*
 * Shows a half-screen page that offers the user's current nickname and avatar as a default, which
 * the user can accept, go back to edit, or close. The static launch method packs an origin code
 * and an image URL into arguments, onCreate reads them back into fields, and createView builds the
 * view and wires the three buttons. Accepting moves on to the gender page and then the birthday
 * page, depending on hidden flags and config, before finishing. Closing, system back and the last
 * accept step all run showPublishTipIfNeeded and then resetAndFinish.
 */
package account.lite.info;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.authcheck.PassportHelper;
import agent.response.LoginState;
import framework.core.ui.widget.ToastUtils;
import app.lite.ui.PassportUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.passport.lite.ui.BaseLoginFragment;
import psdk.view.PDV;

public class NicknameAvatarFragment extends BaseLoginFragment {
    public static final int defaultFrom = 0;

    /**
     * Origin code read from KEY_FROM; 201 sends the edit button to SingleNicknameFragment, and any
     * other value sends it to NicknameFragment.
     */
    public int fromType;
    /**
     * Avatar URL handed in at launch; when empty, the stored account icon is shown instead, and it
     * is passed on unchanged to NicknameFragment.
     */
    public String imageUrl;

    public View rootView;
    public TextView titleView;

    public ImageView closeButton;
    public PDV avatarView;
    public TextView defaultTextView;
    public TextView confirmButton, betterButton;

    public static void launch(LiteAccountActivity activity, int from, String icon) {
        NicknameAvatarFragment fragment = new NicknameAvatarFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_FROM", from);
        args.putString("KEY_IMG_URL", icon);
        fragment.setArguments(args);
        // The page is shown under the tag LiteInfoDefaultUI; the arguments set above are what
        // onCreate reads back.
        fragment.showPage(activity, "LiteInfoDefaultUI");
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        // Pad apps get the landscape layout, and both layouts must hold every view id looked up
        // below.
        rootView = View.inflate(activity, activity.isPadApp() ? R.layout.psdk_half_info_avater_nickname_default_land
                : R.layout.psdk_half_info_avater_nickname_default, null);
        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        // A non-empty title extra on the host intent replaces the layout's title; otherwise the
        // layout text stays.
        String title = StringUtils.getIntentExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        avatarView = rootView.findViewById(R.id.psdk_half_info_avatar);
        defaultTextView = rootView.findViewById(R.id.psdk_half_info_text_default);
        String uname = PassportUtils.getUname();
        // The default text string is formatted with the current user name as its argument.
        defaultTextView.setText(activity.getString(R.string.psdk_half_info_text_default, uname));
        confirmButton = rootView.findViewById(R.id.psdk_half_info_confirm);
        betterButton = rootView.findViewById(R.id.psdk_half_info_better);

        // Avatar source order is the launch URL, then the stored icon; if both are empty, the view
        // keeps whatever the layout sets.
        if (!TextUtils.isEmpty(imageUrl)) {
            avatarView.setImageURI(Uri.parse(imageUrl));
        } else {
            String icon = PassportUtils.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                avatarView.setImageURI(Uri.parse(icon));
            }
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is asked first when it is hidden and isRememberMe is off; birthday is
                // checked only if that step is skipped. For example, gender visible, birthday
                // hidden and isAgreed false opens BirthdayFragment.
                if (PassportHelper.isGenderHidden() && !PassportConfig.Holder.INSTANCE.isRememberMe) {
                    GenderFragment.launch(activity);
                } else {
                    if (PassportHelper.isBirthdayHidden() && !PassportConfig.Holder.INSTANCE.isAgreed) {
                        BirthdayFragment.launch(activity);
                    } else {
                        showPublishTipIfNeeded();
                        resetAndFinish();
                    }
                }
                // Sent after whichever branch ran, so every confirm tap logs one leave pingback.
                PassportStatistics.sendPassportPingbackNow("psprt_nkic_leave", "psprt_embed_nkic_close");
            }
        });
        betterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromType == 201) {
                    SingleNicknameFragment.launch(activity);
                } else {
                    NicknameFragment.launch(activity, imageUrl);
                }
                PassportStatistics.sendPassportPingbackNow("psprt_nkic_reback", "psprt_embed_nkic_close");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishTipIfNeeded();
                resetAndFinish();
                PassportStatistics.sendPassportPingbackNow("psprt_close", "psprt_embed_nkic_close");
            }
        });
        // Logged once per view creation, marking that the page was displayed.
        PassportStatistics.sendAltActPingbackNow("psprt_embed_nkic_close");
        return rootView;
    }

    /**
     * Returns at once unless an SMS was sent, then toasts only for an auto login with a hidden
     * nickname or icon. For example, smsSent and autoLogin true with the icon hidden gives the
     * toast, and autoLogin false gives nothing.
     */
    public final void showPublishTipIfNeeded() {
        // Toast that the profile can be published while the nickname or avatar is still hidden
        LoginState state = LoginState.Holder.INSTANCE;
        if (!state.smsSent) {
            return;
        }
        boolean isNickHidden = PassportHelper.isNickHidden();
        boolean isIconHidden = PassportHelper.isIconHidden();
        if (state.autoLogin && (isNickHidden || isIconHidden)) {
            // The toast uses the application context, so it does not depend on this page, which
            // resetAndFinish closes right after.
            ToastUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_modify_nickname_and_icon_can_publish);
        }
    }

    @Override
    public void handleBack() {
        // System back behaves like the close button, without its pingback.
        showPublishTipIfNeeded();
        resetAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, fromType stays 0 and imageUrl stays null, so the avatar falls back to
        // the stored icon.
        if (arguments != null) {
            fromType = arguments.getInt("KEY_FROM");
            imageUrl = arguments.getString("KEY_IMG_URL");
        }
    }
}
