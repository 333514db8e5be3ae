/*
 * Shows one comment row: the author's avatar, nickname, a relative posting time and a like count
 * with a heart animation. setViewData fills the row from a CommentData, while refreshLikeView
 * reads the separately stored commentData field, so setCommentData should come first for the like
 * state to match. A click on the heart flips the stored like state and count at once, then plays
 * the animation; only when it ends does refreshLikeView redraw the count, the selected state and
 * the next animation asset. Child views are looked up through getCachedView, which keeps found
 * views in a map.
 */
package com.iqiyi.beat.player;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.CommentData;

import app.core.AppRequestManager;
import app.common.util.AppInfoUtils;
import app.ui.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CommentItemView extends FrameLayout {

    /**
     * Shared state for the like toggle and refreshLikeView; both do nothing while it is null.
     */
    public CommentData commentData;

    public final void refreshLikeView() {
        CommentData commentData = this.commentData;
        if (commentData != null) {
            ((TextView) getCachedView(R.id.like_count)).setSelected(commentData.isLiked());
            ((LottieAnimationView) getCachedView(R.id.lottie)).setAnimation(commentData.isLiked() ? "heart_icon_off.json" : "heart_icon_on.json");
            TextView likeCountView = (TextView) getCachedView(R.id.like_count);
            long likeCount = commentData.getLikeCount();
            // Counts under 1000 are shown as they are; larger ones become thousands with one
            // rounded decimal, e.g. 1234 gives 1 and remainder 234, then 234 / 100 = 2 and 34 is
            // under 50, so "1.2k".
            String likeText;
            if (likeCount < 1000) {
                likeText = String.valueOf(likeCount);
            } else {
                long thousands = likeCount / 1000;
                long remainder = likeCount % 1000;
                long hundred = (long) 100;
                // Reuses likeCount as the tenths digit: whole hundreds of the remainder plus one
                // when the last two digits are 50 or more, so 1960 gives 9 + 1 = 10 and the carry
                // below turns it into "2.0k".
                likeCount = (remainder / hundred) + (remainder % hundred >= ((long) 50) ? (long) 1 : (long) 0);
                // rounding the tenths up to ten carries into the thousands
                if (likeCount == 10) {
                    thousands++;
                    likeCount = 0;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(thousands);
                sb.append('.');
                sb.append(likeCount);
                sb.append('k');
                likeText = sb.toString();
            }
            likeCountView.setText(likeText);
        }
    }

    public CommentItemView(Context context) {
        this(context, null, 0);
    }

    public CommentItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommentItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout must be inflated before any getCachedView call, since the lookups search this
        // view's children.
        View.inflate(context, R.layout.view_comment_item, this);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) getCachedView(R.id.lottie);
        // Kotlin function object passed to the throttled click helper; super(1) declares its arity
        // of one argument, the clicked view.
        final class LikeToggleAction extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View view) {
                CommentData commentData = CommentItemView.this.getCommentData();
                if (commentData != null) {
                    // Updates the model immediately; the visible count is not redrawn here but
                    // after the animation ends.
                    commentData.setLiked(commentData.isLiked() ^ true);
                    if (commentData.isLiked()) {
                        commentData.setLikeCount(commentData.getLikeCount() + 1);
                    } else if (commentData.getLikeCount() - 1 > 0) {
                        commentData.setLikeCount(commentData.getLikeCount() - 1);
                    } else {
                        commentData.setLikeCount(0L);
                    }
                    ((LottieAnimationView) CommentItemView.this.getCachedView(R.id.lottie)).playAnimation();
                }
                return Unit.INSTANCE;
            }

            public LikeToggleAction() {
                super(1);
            }
        }
        CommonUtils.setThrottledClickWithDefault(lottieAnimationView, 0, new LikeToggleAction(), 1);
        LottieAnimationView animationView = (LottieAnimationView) getCachedView(R.id.lottie);
        // the listener goes straight into the drawable's animator listener set
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Redrawing only after the heart animation finishes keeps the old asset and count
                // visible while it plays.
                CommentItemView.this.refreshLikeView();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    public HashMap viewCache;

    /**
     * Lazily creates the map and memoizes findViewById per id; a lookup that returns null is
     * stored as null and so is retried on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public final void setViewData(CommentData data) {
        if (data != null) {
            // Loads the author's icon into attention_icon, cropped to a circle.
            AppRequestManager requestManager = (AppRequestManager) Glide.with(this);
            CommentData.UserInfoDTO userInfo = data.getUserInfo();
            requestManager.load(userInfo.getIcon()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into((ImageView) getCachedView(R.id.attention_icon));
            TextView nameView = (TextView) getCachedView(R.id.name);
            nameView.setText(data.getUserInfo().getNickname());
            TextView contentView = (TextView) getCachedView(R.id.content);
            AppInfoUtils timeUtils = AppInfoUtils.INSTANCE;
            long addTime = data.getAddTime();
            long now = System.currentTimeMillis();
            // Math.abs treats a timestamp in the future the same as one equally far in the past.
            long elapsed = Math.abs(now - addTime);
            String timeText;
            // Thresholds in milliseconds: up to one minute shows fixed text, under an hour the
            // whole minutes plus a suffix (150000 ms gives 2), under a day the whole hours plus a
            // suffix, otherwise a calendar form.
            if (elapsed <= 60000) {
                timeText = "\u521a\u521a";
            } else if (elapsed < 3600000) {
                timeText = (elapsed / 60000) + "\u5206\u949f\u524d";
            } else if (elapsed < 86400000) {
                timeText = (elapsed / 3600000) + "\u5c0f\u65f6\u524d";
            } else {
                int dayDiff = 0;
                if (elapsed < 172800000) {
                    // a day-of-month difference of one within two days means yesterday
                    try {
                        dayDiff = Math.abs(Integer.parseInt(timeUtils.formatTime(addTime, "dd")) - Integer.parseInt(timeUtils.formatTime(now, "dd")));
                    } catch (Exception e) {
                    }
                }
                // If parsing failed or the gap is 48 hours or more, dayDiff stays 0 and the time
                // falls through to the same-year check, which shows month-day, else
                // year-month-day.
                if (dayDiff == 1) {
                    timeText = "\u6628\u5929 " + timeUtils.formatTime(addTime, "HH:mm");
                } else if (TextUtils.equals(timeUtils.formatTime(addTime, "yyyy"), timeUtils.formatTime(now, "yyyy"))) {
                    timeText = timeUtils.formatTime(addTime, "MM-dd");
                } else {
                    timeText = timeUtils.formatTime(addTime, "yyyy-MM-dd");
                }
            }
            contentView.setText(timeText);
            refreshLikeView();
        }
    }

    public final CommentData getCommentData() {
        return this.commentData;
    }

    public final void setCommentData(CommentData commentData) {
        this.commentData = commentData;
    }
}
