/*
 * Handles three click actions on the beat detail screen, chosen by mode, with the owner cast to
 * BeatDetailActivity on each call. Modes 0 and 2 pass through the same gate. A logged-out user
 * goes to the login check, and an anonymous profile opens UserDataActivity. Only after that does
 * the activity's presenter receive a toggle action for the current beat. Mode 1 expands the bottom
 * sheet and moves its pager to the comment page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.player.BeatDetailCommentFragment;
import com.iqiyi.beat.user.UserDataActivity;

import passport.module.UserSessionManager;
import app.model.UserInfo2;
import app.player.ActionType;
import app.player.BeatDetailPresent;
import app.player.NoOpAction;
import app.player.NoOpAction2;
import app.user.UserManager;
import app.util.AppUtils;

public final class BeatDetailActionListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final Object owner;
    public final int mode;

    /**
     * The mode argument comes first and picks the switch branch in invoke; the owner must be a
     * BeatDetailActivity.
     */
    public BeatDetailActionListener(int mode,Object owner) {
        super(1);
        this.mode=mode;
        this.owner = owner;
    }

    @Override
    public final kotlin.Unit invoke(View it) {
        switch (mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // When the user is logged out, the tap goes to AppUtils.checkLoginThen with a
                // NoOpAction callback, and no collect action is sent from this call.
                boolean loggedIn = UserSessionManager.INSTANCE.isLoggedIn();
                NoOpAction callback = NoOpAction.INSTANCE;
                if (!loggedIn) {
                    AppUtils.checkLoginThen((BeatDetailActivity) owner, callback);
                } else {
                    UserInfo2 userinfo = UserManager.userInfo;
                    if(userinfo.isAnonymous()) {
                        Activity context1 = ((BeatDetailActivity) owner);
                        ((BeatDetailActivity) owner).startActivity(new Intent(context1, UserDataActivity.class));
                    }else {
                        BeatDetailPresent present = ((BeatDetailActivity) owner).detailPresenter;
                        if (present != null) {
                            // The toggle follows the current state: a beat that is null or not yet
                            // collected gets COLLECTION, and a collected beat gets UNCOLLECTION.
                            // For example, getCollectioned() true gives UNCOLLECTION.
                            ActionType action = (((BeatDetailActivity) owner).currentBeat == null
                            || !((BeatDetailActivity) owner).currentBeat.getCollectioned()) ? ActionType.COLLECTION : ActionType.UNCOLLECTION;

                            BeatData beat = ((BeatDetailActivity) owner).currentBeat;
                            // checkNotNull throws if currentBeat is null, so statAction only ever
                            // receives the id of an existing beat.
                            kotlin.jvm.internal.Intrinsics.checkNotNull(beat);
                            present.statAction(action,beat.getBeatId());
                        }
                    }
                }
                break;

            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // The comment page is found by the fragment tag "f1". If no fragment has that tag,
                // the click-through below is skipped, but the sheet and pager steps still run.
                Fragment fragment = ((BeatDetailActivity) owner).getSupportFragmentManager().findFragmentByTag("f1");
                BeatDetailCommentFragment commentFragment = null;
                if (fragment != null) {
                    // This cast throws ClassCastException if the fragment tagged "f1" is of any
                    // other type.
                    commentFragment = (BeatDetailCommentFragment)fragment;
                }
                if (commentFragment != null) {

                    TextView commentcount = (TextView) ((BeatDetailActivity) owner).findCachedView(R.id.comment_count);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(commentcount, "comment_count");
                    // The bottom_group layout is clicked only when the comment count label's text
                    // equals "0". Any other count, such as "3", leaves it alone.
                    if(commentcount.getText().equals("0")) {
                        ((ConstraintLayout) (commentFragment.findViewByIdCached(R.id.bottom_group))).callOnClick();
                    }
                }
                // The bottom sheet is expanded before the pager moves to page 1.
                ((BeatDetailActivity) owner).popBuySheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                ViewPager2 viewPager = (ViewPager2) ((BeatDetailActivity) owner).findCachedView(R.id.view_pager);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewPager, "view_pager");
                // Index 1 is the pager's second page. It is selected after the sheet is expanded.
                viewPager.setCurrentItem(1);
                break;

            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                boolean loggedIn2 = UserSessionManager.INSTANCE.isLoggedIn();
                NoOpAction2 callback2 = NoOpAction2.INSTANCE;
                if (!loggedIn2) {
                    AppUtils.checkLoginThen((BeatDetailActivity) owner, callback2);
                } else {
                    UserInfo2 userinfo = UserManager.userInfo;
                    if(userinfo.isAnonymous()) {
                        Activity context1 = ((BeatDetailActivity) owner);
                        ((BeatDetailActivity) owner).startActivity(new Intent(context1, UserDataActivity.class));
                    }else {
                        BeatDetailPresent present = ((BeatDetailActivity) owner).detailPresenter;

                        if (present != null) {
                            // This uses the same rule as mode 0, but for likes: a null or
                            // not-liked beat gets LIKE, and a liked beat gets DISLIKE.
                            ActionType action = (((BeatDetailActivity) owner).currentBeat == null
                                    || !((BeatDetailActivity) owner).currentBeat.getLiked()) ? ActionType.LIKE : ActionType.DISLIKE;

                            BeatData beat = ((BeatDetailActivity) owner).currentBeat;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(beat);
                            present.statAction(action,beat.getBeatId());
                        }
                    }
                }
                break;

            // Modes other than 0, 1 and 2 throw a NullPointerException through throw null.
            default:
                throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
