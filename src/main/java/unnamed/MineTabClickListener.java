/*
 * Sends clicks on the profile tab of the owner MineFragment to the matching screen, chosen by mode
 * from 0 to 11. Most branches first fetch the fragment's context and do nothing when it is null,
 * then start an activity with an explicit Intent. Some branches fill extras from the shared
 * UserManager.userInfo. Modes 1 and 6 start for a result with request code 100, and mode 8 shows a
 * dialog instead of starting an activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandHomeActivity;
import com.iqiyi.beat.brand.EmptyBrandActivity;
import com.iqiyi.beat.main.tab.mine.BeatRealAuthenticationActivity;
import com.iqiyi.beat.main.tab.mine.BeatSettingActivity;
import com.iqiyi.beat.main.tab.mine.BecomeMakerActivity;
import com.iqiyi.beat.main.tab.mine.MineAttentionActivity;
import com.iqiyi.beat.main.tab.mine.MyPurchaseActivity;
import com.iqiyi.beat.main.tab.mine.ReceivePathActivity;
import com.iqiyi.beat.main.tab.mine.UserIconActivity;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.user.UserDataActivity;
import com.iqiyi.beat.web.WebActivity;

import app.mine.ContactCustomerDialog;
import app.mine.MineFragment;
import app.model.UserInfo2;
import app.tipdialog.BaseDialogFragment;
import app.user.UserManager;

public final class MineTabClickListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final Object owner;
    public final int mode;

    public MineTabClickListener(int mode, Object owner) {
        super(1);
        this.owner = owner;
        this.mode = mode;
    }


    @Override
    public final kotlin.Unit invoke(View it) {
        switch (mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // getContext returns null when the fragment is not attached to a host, so the tap
                // is ignored rather than building an Intent.
                Context context = ((MineFragment) owner).getContext();
                if (context != null) {
                    ((MineFragment) owner).startActivity(new Intent(context, BeatSettingActivity.class));
                }
                break;

            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context realNameContext = ((MineFragment) owner).getContext();
                // This branch starts for a result with request code 100, the same code that mode 6
                // uses.
                if (realNameContext != null) {
                    Intent intent = new Intent(realNameContext, BeatRealAuthenticationActivity.class);
                    // real_verify is true for any certification value other than 0, for example 1
                    // or 2, and false only for 0.
                    intent.putExtra("real_verify",UserManager.userInfo.getCertification()!=0);
                    ((MineFragment) owner).startActivityForResult(intent,100);
                }
                break;

            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context receivePathContext = ((MineFragment) owner).getContext();
                if (receivePathContext != null) {
                    ((MineFragment) owner).startActivity(new Intent(receivePathContext, ReceivePathActivity.class));
                }
                break;

            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context purchaseContext = ((MineFragment) owner).getContext();
                if (purchaseContext != null) {
                    ((MineFragment) owner).startActivity(new Intent(purchaseContext, MyPurchaseActivity.class));
                }
                break;

            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context attentionContext = ((MineFragment) owner).getContext();
                if (attentionContext != null) {
                    ((MineFragment) owner).startActivity(new Intent(attentionContext, MineAttentionActivity.class));
                }
                break;

            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                UserInfo2 userInfo = UserManager.userInfo;
                // TextUtils.isEmpty treats both a null and an empty brand name as missing, which
                // opens EmptyBrandActivity. Otherwise BrandHomeActivity opens with the brand id
                // under brand_id.
                if (TextUtils.isEmpty(userInfo.getBrandName())) {
                    Context emptyBrandContext = ((MineFragment) owner).getContext();
                    if (emptyBrandContext != null) {
                        ((MineFragment) owner).startActivity(
                                new Intent(emptyBrandContext, EmptyBrandActivity.class)
                        );
                    }
                } else {
                    Context brandHomeContext = ((MineFragment) owner).getContext();
                    if (brandHomeContext != null) {
                        Intent intent = new Intent(brandHomeContext, BrandHomeActivity.class);
                        intent.putExtra("brand_id", userInfo.getBrandId());
                        ((MineFragment) owner).startActivity(intent);
                    }
                }
                break;

            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context userDataContext = ((MineFragment) owner).getContext();
                // UserDataActivity is started for a result with code 100, the same code as mode 1.
                if (userDataContext != null) {
                    ((MineFragment) owner).startActivityForResult(
                            new Intent(userDataContext, UserDataActivity.class), 100);
                }
                break;

            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context becomeMakerContext = ((MineFragment) owner).getContext();
                if (becomeMakerContext != null) {
                    ((MineFragment) owner).startActivity(
                            new Intent(becomeMakerContext, BecomeMakerActivity.class));
                }
                break;

            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // This branch has no context check. The dialog is shown through the fragment's
                // child fragment manager, and the check below only guards the returned manager.
                BaseDialogFragment dialog = new ContactCustomerDialog();
                FragmentManager fragmentManager = ((MineFragment) owner).getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                dialog.show(fragmentManager);
                break;

            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context aboutUsContext = ((MineFragment) owner).getContext();
                if (aboutUsContext != null) {
                    // Opens the about page in WebActivity. Its address is passed under beat_url
                    // and the localized about-us title under beat_url_title.
                    Intent aboutUsWebIntent = new Intent(aboutUsContext, WebActivity.class);
                    aboutUsWebIntent.putExtra("beat_url", "https://www.music.example/app/protocol/about?backgroundColor=0d0d0f&headless=1");
                    aboutUsWebIntent.putExtra("beat_url_title", ((MineFragment) owner).getString(R.string.string_about_us));
                    ((MineFragment) owner).startActivity(aboutUsWebIntent);
                }
                break;

            case 10:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Context producerContext = ((MineFragment) owner).getContext();
                if (producerContext != null) {
                    Intent producerIntent = new Intent(producerContext, ProducerActivity.class);
                    // The producer screen receives the uid from UserManager.userInfo under
                    // producer_uid.
                    producerIntent.putExtra("producer_uid", UserManager.userInfo.getUid());
                    ((MineFragment) owner).startActivity(producerIntent);
                }
                break;
            case 11:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                UserInfo2 userdata = UserManager.userInfo;
                // A null or empty avatar makes the tap do nothing. Otherwise the avatar string is
                // passed to UserIconActivity under icon.
                if (!TextUtils.isEmpty(userdata.getAvatar())) {
                    Context avatarContext = ((MineFragment) owner).getContext();
                    if (avatarContext != null) {
                        Intent avatarIntent = new Intent(avatarContext, UserIconActivity.class);
                        avatarIntent.putExtra("icon", userdata.getAvatar());
                        ((MineFragment) owner).startActivity(avatarIntent);
                    }
                }
                break;
            // Modes outside 0 to 11 throw a NullPointerException through throw null.
            default:
                throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
