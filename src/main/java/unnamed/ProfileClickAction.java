/*
 * Handles clicks on a UserDataFragment's profile edit screen, with index picking the action. Index
 * 0 opens a dialog about changing the avatar as a draggable popup. Index 1 shows a spinning loader
 * on the finish button and starts the user info update from the fragment's name, gender and
 * avatar. Indexes 2 and 3 toggle the male and female buttons as a pair. Both gender cases write
 * the fragment's gender field and then call updateOverButton, which keeps that field and the two
 * buttons in step.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.user.UserDataFragment;
import app.user.UserDataViewModel;
import app.user.UserInfoCoroutineKt;
import app.common.util.CoroutineUtils;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.ChangeUserIconTipDialog;
import com.iqiyi.beat.user.widget.GenderBtnView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Objects;

import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int index;
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        int i = this.index;
        if (i == 0) {
            ((UserDataFragment) this.target).getContext();
            PopupInfo popupOptions = new PopupInfo();
            popupOptions.enableDrag = Boolean.TRUE;
            // isDestroyOnDismiss lets the popup be torn down when it closes, and a new dialog is
            // built on each click.
            popupOptions.isDestroyOnDismiss = true;
            BasePopupView changeUserIconTipDialog = new ChangeUserIconTipDialog(((UserDataFragment) this.target).requireContext(), (UserDataFragment) this.target);
            if (changeUserIconTipDialog instanceof CenterPopupView) {
                PopupType popupPosition = PopupType.Center;
            } else {
                PopupType popupPosition2 = PopupType.Bottom;
            }
            changeUserIconTipDialog.popupInfo = popupOptions;
            changeUserIconTipDialog.show();
            return Unit.INSTANCE;
        } else if (i == 1) {
            UserDataFragment userDataFragment = (UserDataFragment) this.target;
            // The rotation animation is loaded only once and kept on the fragment, so repeated
            // clicks reuse it.
            if (userDataFragment.animation == null) {
                userDataFragment.animation = AnimationUtils.loadAnimation(userDataFragment.getContext(), R.anim.rotate_animation);
            }
            TextView textView = (TextView) ((UserDataFragment) this.target).findViewCached(R.id.over);
            // The button label is cleared while the loader spins, and ResultObserver kind 1 puts
            // the label back when the save result arrives.
            textView.setText("");
            ImageView imageView = (ImageView) ((UserDataFragment) this.target).findViewCached(R.id.over_loading);
            imageView.setVisibility(View.VISIBLE);
            ((ImageView) ((UserDataFragment) this.target).findViewCached(R.id.over_loading)).startAnimation(((UserDataFragment) this.target).animation);
            UserDataViewModel viewModel = ((UserDataFragment) this.target).getViewModel();
            // Name, gender and avatar come from the fragment's fields as the edit controls left
            // them, not from the views.
            String stageName = userDataFragment.userName;
            int gender = userDataFragment.gender;
            String avatar = userDataFragment.iconUrl;
            Objects.requireNonNull(viewModel);
            UserInfoCoroutineKt.userInfo(viewModel, stageName, gender, avatar);
            return Unit.INSTANCE;
        } else if (i == 2) {
            LinearLayout linearLayout = (GenderBtnView) ((UserDataFragment) this.target).findViewCached(R.id.gender_man);
            GenderBtnView genderBtnView = (GenderBtnView) ((UserDataFragment) this.target).findViewCached(R.id.gender_man);
            // Selecting male flips its own state and always clears female, so at most one of the
            // two buttons is selected.
            linearLayout.setSelected(!genderBtnView.isSelected());
            GenderBtnView genderBtnView2 = (GenderBtnView) ((UserDataFragment) this.target).findViewCached(R.id.gender_woman);
            genderBtnView2.setSelected(false);
            UserDataFragment userDataFragment3 = (UserDataFragment) this.target;
            GenderBtnView genderBtnView3 = (GenderBtnView) userDataFragment3.findViewCached(R.id.gender_man);
            // The gender code follows the male button: selected gives 1, and a second click that
            // deselects it gives 0.
            userDataFragment3.gender = genderBtnView3.isSelected() ? 1 : 0;
            ((UserDataFragment) this.target).updateOverButton();
            return Unit.INSTANCE;
        } else if (i != 3) {
            throw null;
        } else {
            GenderBtnView genderBtnView4 = (GenderBtnView) ((UserDataFragment) this.target).findViewCached(R.id.gender_woman);
            GenderBtnView genderBtnView5 = (GenderBtnView) ((UserDataFragment) this.target).findViewCached(R.id.gender_woman);
            genderBtnView4.setSelected(!genderBtnView5.isSelected());
            GenderBtnView genderBtnView6 = (GenderBtnView) ((UserDataFragment) this.target).findViewCached(R.id.gender_man);
            genderBtnView6.setSelected(false);
            UserDataFragment userDataFragment4 = (UserDataFragment) this.target;
            GenderBtnView genderBtnView7 = (GenderBtnView) userDataFragment4.findViewCached(R.id.gender_woman);
            // Female selected gives 2 and deselected gives 0, so across both cases the field holds
            // 0, 1 or 2.
            userDataFragment4.gender = genderBtnView7.isSelected() ? 2 : 0;
            ((UserDataFragment) this.target).updateOverButton();
            return Unit.INSTANCE;
        }
    }

    public ProfileClickAction(int index, Object target) {
        super(1);
        this.index = index;
        this.target = target;
    }
}
