package app.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.ParentInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The real-name screen's one button. In input mode it submits the trimmed name and identity card
 * number behind the spinner (a tap while the spinner shows is ignored); once the user is verified
 * it reads "go to authentication" for a minor without a verified guardian (opening the guardian
 * form) and "back" otherwise (closing the screen).
 */
public final class AuthButtonClickListener implements Function1<View, Unit> {
    public final AuthenticationFragment fragment;

    public AuthButtonClickListener(AuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(View view) {
        if (fragment.isRealVerify) {
            TextView button = (TextView) fragment.getCachedView(R.id.authentication);
            View minorGroup = fragment.getCachedView(R.id.success_group_minor);
            if (minorGroup.getVisibility() == View.VISIBLE && "去认证".contentEquals(button.getText())) {
                fragment.startActivity(new Intent(fragment.requireContext(), ParentInfoActivity.class));
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
            return Unit.INSTANCE;
        }
        ImageView loading = (ImageView) fragment.getCachedView(R.id.send_loading);
        if (loading.getVisibility() == View.VISIBLE || TextUtils.isEmpty(fragment.name) || TextUtils.isEmpty(fragment.identityCard)) {
            return Unit.INSTANCE;
        }
        ((TextView) fragment.getCachedView(R.id.authentication)).setText("");
        if (fragment.animation == null) {
            fragment.animation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.rotate_animation);
        }
        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(fragment.animation);
        BeatViewModel viewModel = fragment.getViewModel();
        String name = fragment.name;
        String identityCard = fragment.identityCard;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, c) -> new UserVerifyTask(viewModel, name, identityCard).invoke(c));
        return Unit.INSTANCE;
    }
}
