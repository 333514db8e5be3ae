/*
 * Shows a bubble with an arrow beside an anchor view, scaling it in from the anchor side and
 * scaling it out before the window really closes. The static show method builds the content once
 * from TextBubblePopup fields and measures it against the screen size. It then computes absolute
 * screen coordinates for the chosen side, calls showAtLocation and animate, and schedules an
 * auto-dismiss. animate posts a ShowAnimationRunnable that replaces the shared animatorSet. Its
 * listener reveals the content when a show starts and closes the window when a hide ends, while
 * the hiding flag stops dismiss from starting a second hide.
 */
package ui.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iqiyi.beat.R;

import display.compat.DensityUtils;

import app.lite.ui.PassportUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import org.velreren.basecore.widget.bubble.BubbleLinearLayout;

public class BubblePopup extends PopupWindow {
    /** 上下文 */
    public Context context;
    /** 气泡布局 */
    public BubbleLinearLayout bubbleLayout;
    /** 气泡偏移值 */
    public int xOffset;
    /** 内容View已创建的标识 */
    public boolean shown = false;
    /** 隐藏中的标识 */
    public boolean hiding;
    /** 显示位置 */
    public int gravity;
    /** 屏幕尺寸 */
    public DisplayMetrics metrics = new DisplayMetrics();
    /** Popup动画 */
    public AnimatorSet animatorSet;
    /** Popup自动消失 */
    public boolean autoDismiss = true;
    /** 自动消失的延时 */
    public long autoDismissDelay = 5000L;
    /** 自动消失的任务 */
    public Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            // Reads the gravity field at run time, so the hide animation pivots on the side where
            // the bubble was last shown.
            animate(false, gravity);
        }
    };
    /** 布局间距 */
    public int margin;

    /**
     * Sets up a transparent, non-focusable, wrap-content window that ignores outside touches and
     * is not clipped to the screen, and records the screen metrics.
     */
    public BubblePopup(Context context) {
        super(context);
        this.context = context;
        // 气泡与锚点View之间的间距
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 3dp to pixels with rounding: at density 2.0, 3*2.0+0.5 = 6.5, cast to 6 px; at
        // density 1.5, 5.0 gives 5 px.
        margin = (int) (3 * density + 0.5f);
        // 设置外观
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 处理软键盘的模式
        setInputMethodMode(BubblePopup.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Metrics are read once here; measureContent uses them as the upper bound for the content
        // size.
        windowManager.getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Toggles the popup: if it is already showing, it is closed at once without animation;
     * otherwise it is built if needed, placed and shown. popup must be a TextBubblePopup, since
     * its fields are read through casts. anchor should be laid out so that its screen location and
     * measured size are valid.
     */
    public static void show(BubblePopup popup, View anchor, int gravity, int arrowCenterOffsetPercent, float arrowCenterOffsetExtra) {
        if (popup.animatorSet != null) {
            // cancel runs before removeAllListeners, so a hide animation still running fires its
            // end callback and closes the window; the isShowing check below then sees it closed
            // and shows it again.
            popup.animatorSet.cancel();
            popup.animatorSet.removeAllListeners();
        }
        View contentView = popup.getContentView();
        if (contentView != null) {
            // Drops any pending auto-dismiss so the new showing gets the full delay.
            contentView.removeCallbacks(popup.autoDismissTask);
        }
        popup.gravity = gravity;
        if (popup.isShowing()) {
            hideSafely(popup);
        } else {
            // 配置气泡内容View
            if (!popup.shown) {
                // Content is inflated only on the first show; later shows reuse it, so text or
                // iconUri changed afterwards does not reach the existing views.
                View view;
                // 根据类型设置气泡样式
                if (((TextBubblePopup)popup).position == 2
                        || ((TextBubblePopup)popup).position == 1
                        || ((TextBubblePopup)popup).position == 3) {
                    // 图标样式
                    if (((TextBubblePopup)popup).position == 2) {
                        view = LayoutInflater.from(popup.context).inflate(R.layout.stand_bubble_big_icon, null);
                        // The big-icon style shifts the bubble 35dp left; this is set again below
                        // on every show because dismiss resets xOffset to 0.
                        popup.xOffset = DensityUtils.dpToPxWithContext(popup.context, -35);
                    } else if (((TextBubblePopup)popup).position == 3) {
                        view = LayoutInflater.from(popup.context).inflate(R.layout.stand_bubble_wrap_icon, null);
                    } else {
                        view = LayoutInflater.from(popup.context).inflate(R.layout.stand_bubble_small_icon, null);
                    }
                    ((TextBubblePopup)popup).iconView = (ImageView) view.findViewById(R.id.icon_img);
                    // An empty iconUri leaves the layout's own image in place.
                    if (!TextUtils.isEmpty(((TextBubblePopup)popup).iconUri)) {
                        ((TextBubblePopup)popup).iconView.setImageURI(Uri.parse(((TextBubblePopup)popup).iconUri));
                    }
                } else {
                    // 默认样式
                    view = LayoutInflater.from(popup.context).inflate(R.layout.stand_bubble_text, null);
                }
                popup.bubbleLayout = view.findViewById(R.id.bubble_view);
                ((TextBubblePopup)popup).textView = view.findViewById(R.id.bubble_text);
                ((TextBubblePopup)popup).textView.setText(((TextBubblePopup)popup).text);
                ((TextBubblePopup)popup).closeView = view.findViewById(R.id.bubble_close);
                ((TextBubblePopup)popup).closeView.setVisibility(View.GONE);
                popup.setContentView(view);
                // Marks the content as built; nothing in this class clears the flag.
                popup.shown = true;
            }
            // 设置箭头的方向
            popup.measureContent();
            // Maps the gravity just stored in popup.gravity to the arrow orientation code.
            int arrowDirection = popup.getArrowDirection();
            popup.bubbleLayout.setArrowOrientation(arrowDirection);
            // 设置箭头的位置
            popup.bubbleLayout.arrowCenterOffsetPercent = arrowCenterOffsetPercent;
            // 设置箭头的额外偏移宽度
            popup.bubbleLayout.arrowCenterOffsetExtra = arrowCenterOffsetExtra;
            // 调整气泡位置
            if (((TextBubblePopup)popup).position == 2) {
                // Big-icon style: the top margin is 35dp when the arrow code is 3 (TOP or unknown
                // gravity) and 29dp otherwise.
                popup.xOffset = DensityUtils.dpToPxWithContext(popup.context, -35);
                ViewGroup.MarginLayoutParams margin =  ((ViewGroup.MarginLayoutParams)popup.bubbleLayout.getLayoutParams());
                if (popup.getArrowDirection() == 3) {
                    margin.topMargin = DensityUtils.dpToPxWithContext(popup.context, 35);
                } else {
                    margin.topMargin = DensityUtils.dpToPxWithContext(popup.context, 29);
                }
                popup.bubbleLayout.setLayoutParams(margin);
            }
            // 计算气泡位置
            popup.measureContent();
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            // Read after the final measure; x and y below are chosen so this offset along the
            // bubble edge lines up with the anchor's center.
            float bubbleOffset = popup.bubbleLayout.getBubbleOffset();
            // 先隐藏内容，显示动画开始时再设为可见
            popup.getContentView().setVisibility(View.INVISIBLE);
            // 坐标相关
            int x = 0, y = 0;
            float centerXOffset = 0;
            int bubbleWidth = popup.getContentWidth();
            int bubbleHeight = popup.getContentHeight();
            int anchorWidth = anchor.getMeasuredWidth();
            int anchorHeight = anchor.getMeasuredHeight();
            // 气泡相对于外界View的位置 上下左右
            if (gravity == Gravity.LEFT || gravity == Gravity.START) {
                // This simplifies to anchorHeight/2 - bubbleOffset. For example, an anchor 100
                // tall with bubbleOffset 30 gives 20, so y = anchorTop + 20 and the offset point
                // sits level with the anchor's middle.
                centerXOffset = (anchorHeight - bubbleHeight) / 2.0f - (bubbleOffset - bubbleHeight / 2.0f);
                // Left side: the bubble's right edge meets the anchor's left edge, then moves
                // margin further left.
                x = anchorLocation[0] + popup.xOffset - bubbleWidth;
                y = anchorLocation[1] + 0 + (int) centerXOffset;
                // 计算X轴间距
                x -= popup.margin;
                // Coordinates are absolute screen positions, hence NO_GRAVITY; if showAtLocation
                // does not show the window, animate returns at once.
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                popup.animate(true, gravity);
            } else if (gravity == Gravity.RIGHT || gravity == Gravity.END) {
                centerXOffset = (anchorHeight - bubbleHeight) / 2.0f - (bubbleOffset - bubbleHeight / 2.0f);
                // Right side: the bubble starts at the anchor's right edge plus margin.
                x = anchorLocation[0] + popup.xOffset + anchorWidth;
                y = anchorLocation[1] + 0 + (int) centerXOffset;
                // 计算X轴间距
                x += popup.margin;
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                popup.animate(true, gravity);
            } else if (gravity == Gravity.TOP) {
                // For example, an anchor 100 wide, a bubble 200 wide and bubbleOffset 60 give
                // (100-200)/2 - (60-100) = -10, so x + 60 = anchorLeft + 50, the anchor's center.
                centerXOffset = (anchorWidth - bubbleWidth) / 2.0f - (bubbleOffset - bubbleWidth / 2.0f);
                x = anchorLocation[0] + popup.xOffset + (int) centerXOffset;
                // Top: the bubble's bottom meets the anchor's top, then moves margin higher.
                y = anchorLocation[1] - bubbleHeight;
                // 计算Y轴间距
                y -= popup.margin;
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                popup.animate(true, gravity);
            } else if (gravity == Gravity.BOTTOM) {
                centerXOffset = (anchorWidth - bubbleWidth) / 2.0f - (bubbleOffset - bubbleWidth / 2.0f);
                x = anchorLocation[0] + popup.xOffset + (int) centerXOffset;
                // Bottom: the bubble's top starts at the anchor's bottom plus margin.
                y = anchorLocation[1] + anchorHeight;
                // 计算Y轴间距
                y += popup.margin;
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                popup.animate(true, gravity);
            }
            // Cleared after showing so a later dismiss can start a hide again; a gravity outside
            // the four cases above shows nothing.
            popup.hiding = false;
            if (popup.autoDismiss) {
                // After autoDismissDelay (5000 ms by default), the content view's handler runs a
                // hide animation.
                popup.getContentView().postDelayed(popup.autoDismissTask, popup.autoDismissDelay);
            }
        }
    }

    /**
     * Closes at once, bypassing both the animation and the hiding check in dismiss, and swallows
     * the window errors thrown when the window or its token is already gone.
     */
    public static void hideSafely(BubblePopup popup) {
        if (popup.isShowing()) {
            try {
                popup.dismissWithoutAnimation();
            } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * Shows only when the parent is attached to a window and, for an Activity context, the
     * activity is not finishing. A BadTokenException is caught, so callers must check isShowing to
     * learn whether the window appeared.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        boolean canShow = parent != null && parent.getWindowToken() != null
                && (!(parent.getContext() instanceof Activity) || !((Activity) parent.getContext()).isFinishing());
        if (canShow) {
            try {
                super.showAtLocation(parent, gravity, x, y);
            } catch (WindowManager.BadTokenException e) {
                // 判断是否由网络异常引起
                Throwable error = e;
                boolean isByNetwork = false;
                // Walks the cause chain for an UnknownHostException, which decides how the stack
                // trace is turned into text.
                while (error != null) {
                    if (error instanceof UnknownHostException) {
                        isByNetwork = true;
                        break;
                    }
                    error = error.getCause();
                }
                if (isByNetwork) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    pw.flush();
                    String errorInfo = sw.toString();
                } else {
                    String errorInfo = Log.getStackTraceString(e);
                }
            }
        }
    }

    /**
     * 显示或隐藏动画
     *
     * @param visible 可见性
     * @param gravity 方向
     */
    public final void animate(final boolean visible, final int gravity) {
        // Returns when the window is not up, which also makes a late auto-dismiss task do nothing.
        if (!isShowing()) {
            return;
        }
        View contentView = getContentView();
        if (!visible) {
            // Set before the animation so that dismiss calls during the hide do not start another
            // one.
            hiding = true;
        }
        if (animatorSet == null) {
            // Keeps the set non-null, because ShowAnimationRunnable returns early when animatorSet
            // is null.
            animatorSet = new AnimatorSet();
        }
        // Posting runs the animation on a later turn of the content view's message queue instead
        // of inside the show call.
        contentView.post(new ShowAnimationRunnable(this, gravity, contentView, visible));
    }

    /**
     * 箭头的指向
     */
    public int getArrowDirection() {
        // Any gravity other than the six listed falls back to the TOP result.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                return 2;
            case Gravity.RIGHT:
            case Gravity.END:
                return 1;
            case Gravity.TOP:
                return 3;
            case Gravity.BOTTOM:
                return 0;
            default:
                return 3;
        }
    }

    /**
     * 隐藏Popup
     */
    @Override
    public void dismiss() {
        // The window is not closed here; the hide animation's end listener closes it through
        // hideSafely.
        if (!isShowing()) {
            return;
        }
        // While a hide is in progress, further dismiss calls are ignored.
        if (!hiding) {
            animate(false, gravity);
            getContentView().removeCallbacks(autoDismissTask);
            // Resets the offset so styles other than big-icon start from 0 next time; big-icon
            // sets its own value in show.
            xOffset = 0;
        }
    }

    /**
     * 获取内容高度
     */
    public int getContentHeight() {
        // Valid only after measureContent; before any measure it is 0.
        return getContentView().getMeasuredHeight();
    }

    /**
     * 获取内容宽度
     */
    public int getContentWidth() {
        return getContentView().getMeasuredWidth();
    }

    public final void measureContent() {
        // The content may take any size up to the screen size recorded in the constructor.
        int widthMode = View.MeasureSpec.makeMeasureSpec(this.metrics.widthPixels, View.MeasureSpec.AT_MOST);
        int heightMode = View.MeasureSpec.makeMeasureSpec(this.metrics.heightPixels, View.MeasureSpec.AT_MOST);
        View contentView = getContentView();
        if (contentView != null) {
            try {
                contentView.measure(widthMode, heightMode);
            } catch (NullPointerException e) {
                // A NullPointerException while measuring goes to PassportUtils.handleException
                // instead of propagating.
                PassportUtils.handleException(e);
            }
        }
    }

    /**
     * 不带动画直接关闭
     */
    private void dismissWithoutAnimation() {
        // Calls PopupWindow's dismiss directly, because the overridden dismiss only starts the
        // hide animation.
        super.dismiss();
    }

    /**
     * 显示或隐藏动画的任务
     */
    public class ShowAnimationRunnable implements Runnable {

        /** 提示框 */
        public final BubblePopup popup;
        /** 方向 */
        public final int gravity;
        /** 内部View */
        public final View contentView;
        /** 可见性 */
        public final boolean visible;

        public ShowAnimationRunnable(BubblePopup bubblePopup, int gravity, View contentView, boolean visible) {
            this.popup = bubblePopup;
            this.gravity = gravity;
            this.contentView = contentView;
            this.visible = visible;
        }

        @Override
        public void run() {
            // The popup may have closed, or its set may be gone, between posting and running.
            if (!popup.isShowing() || popup.animatorSet == null) {
                return;
            }
            // X轴和Y轴中心点
            int pivotX = 0;
            int pivotY = 0;
            // 箭头View,主要用于对齐箭头中心点
            View arrowView = popup.bubbleLayout;
            // START and END share the LEFT and RIGHT pivots.
            switch (gravity) {
                case Gravity.TOP:
                    // 获取X轴中心点
                    pivotX = (int) (arrowView.getX() + popup.bubbleLayout.getBubbleOffset());
                    pivotY = (int) (arrowView.getY() + arrowView.getMeasuredHeight());
                    break;
                case Gravity.BOTTOM:
                    // BOTTOM: the pivot is the top edge at the bubbleOffset point, facing the
                    // anchor.
                    pivotX = (int) (arrowView.getX() + popup.bubbleLayout.getBubbleOffset());
                    pivotY = (int) arrowView.getY();
                    break;
                case Gravity.LEFT:
                case Gravity.START:
                    // LEFT and START: the pivot is the right edge at the bubbleOffset height,
                    // facing the anchor.
                    pivotX = (int) (arrowView.getX() + arrowView.getMeasuredWidth());
                    pivotY = (int) (arrowView.getY() + popup.bubbleLayout.getBubbleOffset());
                    break;
                case Gravity.RIGHT:
                case Gravity.END:
                    // RIGHT and END: the pivot is the left edge at the bubbleOffset height, facing
                    // the anchor.
                    pivotX = (int) arrowView.getX();
                    pivotY = (int) (arrowView.getY() + popup.bubbleLayout.getBubbleOffset());
                    break;
                // Any other gravity keeps the pivot at 0,0.
                default:
                    break;
            }
            // 设置中心轴，缩放的锚点
            contentView.setPivotY(pivotY);
            contentView.setPivotX(pivotX);
            // Three keyframes: a show goes 0 to 1 and holds, a hide goes 1 to 0 and holds. The
            // change fills the first half of the duration, about 400 ms of 800 for a show and 100
            // ms of 200 for a hide.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F, visible ? 1.0F : 0.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F, visible ? 1.0F : 0.0F);
            // Listeners are removed before cancel here, so the old set's end callback cannot hide
            // the content or close a popup that is being shown again.
            popup.animatorSet.removeAllListeners();
            popup.animatorSet.cancel();
            popup.animatorSet = new AnimatorSet();
            popup.animatorSet.play(scaleX).with(scaleY);
            popup.animatorSet.setDuration(visible ? 800 : 200);
            // Each run uses a fresh set, so only this listener is attached.
            popup.animatorSet.addListener(new ScaleAnimatorListener(this));
            popup.animatorSet.start();
        }

        /**
         * 内部类：缩放动画监听类
         */
        public class ScaleAnimatorListener extends AnimatorListenerAdapter {

            /** 动画任务 */
            private final ShowAnimationRunnable runnable;

            public ScaleAnimatorListener(ShowAnimationRunnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!runnable.visible) {
                    runnable.contentView.setVisibility(View.GONE);
                    // Only when the hide animation ends, or is cancelled while this listener is
                    // attached, is the window actually closed.
                    hideSafely(runnable.popup);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (runnable.visible) {
                    // Reveals the content that show set INVISIBLE, starting at scale 0, so it
                    // appears only as it begins to grow.
                    runnable.contentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
