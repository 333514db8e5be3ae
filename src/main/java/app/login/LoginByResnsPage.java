/*
 * Shows the re-login page for the last-used account. It fills the avatar and account name from the
 * stored user info, wires the protocol checkbox, the submit row and the OWV, then uses the stored
 * last login type to decide whether to stay on this page or pop back to fragment 1. Only a stored
 * type that parses to 1 keeps the page, and it turns the submit row into the psdk_resns_bd entry.
 * Any other value, unparsable text or an empty record pops back. Activity results are passed on to
 * the OWV, which is released together with the view.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Objects;

import app.account.phone.LoginNavigator;
import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;
import app.ui.page.PhoneAccountPage;
import zalvofen.client.ActionHandler;
import zalvofen.client.PermissionTips;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import app.util5.StringUtils;
import psdk.v.OWV;
import psdk.view.PDV;

/**
 * 按上次登录方式重登
 */
public class LoginByResnsPage extends PhoneAccountPage {

    /**
     * Fallback used when the stored type is not a number; it matches no case in the switch below,
     * so it ends in the pop back.
     */
    public static final int DEFAULT_VALUE = 0;
    public TextView submitView;
    public View submitLayout;
    public TextView reloginNameView;
    public PDV avatarView;
    public OWV otherWayView;
    public IconSelectCheckBox protocolCheckBox;


    @Override
    public int getLayoutId() {
        // Side effect: writes this page's name into the shared config singleton each time the
        // layout id is read.
        PassportConfig.Holder.INSTANCE.cookieValue = "LoginByResnsUI";
        return R.layout.psdk_login_resns;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);
        rootView = view;

        TextView protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, protocolText);

        avatarView = rootView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);

        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);

        // The checkbox is tied to the activity's listener and synced to its state only when the
        // host is a PhoneAccountActivity; otherwise it is left as inflated.
        if (host instanceof PhoneAccountActivity && protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) host).checkedChangeListener);
            ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
        }

        submitView = rootView.findViewById(R.id.tv_submit);
        submitLayout = rootView.findViewById(R.id.rl_submit);
        submitLayout.setOnClickListener(new LoginWayClickListener(this));

        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);

        setupRegisterButton();

        // A non-empty last icon URL is drawn as a circle, reusing the view's existing hierarchy or
        // building a new one if it has none; an empty URL shows the default drawable instead.
        UserInfo info = PassportHelper.getUserInfo();
        String url = info.getLastIcon();

        if (!StringUtils.isEmpty(url)) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            }
            hierarchy.setRoundingParams(roundingParams);
            avatarView.setHierarchy(hierarchy);
            avatarView.setImageURI(Uri.parse(url));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        reloginNameView.setText(info.getUserAccount());

        String s = LoginRecordStore.getLastLoginType();

        if (PsdkUtils.isNonEmptyString(s)) {
            // Example: stored "1" parses to 1 and keeps the page; "29" runs the WeChat check and
            // still pops; "x" throws, leaves code at 0 and pops.
            int code = DEFAULT_VALUE;
            try {
                code = Integer.parseInt(s);
            } catch (NumberFormatException ignored) {
            }

            // Only case 1 clears this, so every other code ends in the pop below.
            boolean needBackSms = true;
            switch (code) {
                case 1: {
                    // The byte tag is set only for code 1, together with the label and left icon.
                    submitLayout.setTag((byte) 4);
                    submitView.setText(R.string.psdk_resns_bd);
                    submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    needBackSms = false;
                }
                break;
                case 2: {
                    Objects.requireNonNull(otherWayView);
                    Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
                }
                break;
                case 4: {
                    otherWayView.isQqLoginEnabled();
                }
                break;
                case 29: {
                    LoginNavigator.checkWechatLogin(host, false);
                }
                break;
                default:
                    break;
            }
            if (needBackSms) {
                // 1: SMS login page
                host.popToFragment(1, true, null);
            }
        } else {
            // No stored login type at all: leave this page at once.
            host.popToFragment(1, true, null);
        }

        PermissionTips permissionTips = ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips;
        host.getIntent();
        Objects.requireNonNull(permissionTips);
        onPageShown();
        // The cast here is unconditional, so reaching this line requires the host to be a
        // PhoneAccountActivity.
        LoginNavigator.onLoginPageCreated(((PhoneAccountActivity) host));
    }

    @Override
    public String getPageTitle() {
        return "LoginByResnsUI";
    }

    @Override
    public String getStatName() {
        return "re_sns_login";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the OWV, but only if onViewCreated has bound it.
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is still null if onViewCreated never ran, hence the check before release.
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, the register button and checkbox state are set up
        // again, since another page may have changed them while this one was hidden.
        if (!hidden) {
            setupRegisterButton();
            if (host instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
            }
        }
    }


}
