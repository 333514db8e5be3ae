// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.core.BasePopupView.
// A popup is a full-screen layer added to its activity's decor view. show() posts the attach; the
// first attach inflates the content (getPopupLayoutId / getImplLayoutId) and runs onCreate() once;
// onShow() follows the show animation. dismiss() runs the dismiss animation, removes the layer and
// calls onDismiss(); with isDestroyOnDismiss the popup then drops its PopupInfo.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCreated;
    private Runnable dismissWithRunnable;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        int layoutId = getPopupLayoutId();
        if (layoutId > 0) {
            addView(LayoutInflater.from(context).inflate(layoutId, this, false));
        }
    }

    /** The layout of the whole popup; the typed popups build their own frame and return 0. */
    protected int getPopupLayoutId() {
        return 0;
    }

    /** The layout of the content a typed popup puts in its frame. */
    protected int getImplLayoutId() {
        return -1;
    }

    /** The frame the typed popups put their content in; a plain popup uses itself. */
    protected ViewGroup getPopupImplContainer() {
        return this;
    }

    /** The view holding the popup's content, outside of which a touch dismisses. */
    public View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /** The inflated content of getImplLayoutId. */
    public View getPopupImplView() {
        ViewGroup container = getPopupImplContainer();
        return container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    /** Inflates getImplLayoutId into the popup's frame, once. */
    protected void addInnerContent() {
        ViewGroup container = getPopupImplContainer();
        int implLayoutId = getImplLayoutId();
        if (container != this && container.getChildCount() == 0 && implLayoutId > 0) {
            container.addView(LayoutInflater.from(getContext()).inflate(implLayoutId, container, false));
        }
    }

    protected void initPopupContent() {
        addInnerContent();
    }

    private final Runnable attachTask = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                popupStatus = PopupStatus.Dismiss;
                return;
            }
            if (popupInfo == null) {
                popupInfo = new PopupInfo();
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(BasePopupView.this);
            }
            decorView.addView(BasePopupView.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            init();
        }
    };

    private void init() {
        if (!isCreated) {
            initPopupContent();
            isCreated = true;
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? XPopup.getShadowBgColor() : 0);
        if (popupInfo.isRequestFocus) {
            requestFocus();
        }
        beforeShow();
        doShowAnimation();
        handler.removeCallbacks(doAfterShowTask);
        handler.postDelayed(doAfterShowTask, getAnimationDuration());
    }

    private final Runnable doAfterShowTask = new Runnable() {
        @Override
        public void run() {
            popupStatus = PopupStatus.Show;
            onShow();
            if (popupInfo != null && popupInfo.autoOpenSoftInput) {
                focusAndShowSoftInput();
            }
        }
    };

    private final Runnable doAfterDismissTask = new Runnable() {
        @Override
        public void run() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(BasePopupView.this);
            }
            popupStatus = PopupStatus.Dismiss;
            onDismiss();
            Runnable after = dismissWithRunnable;
            dismissWithRunnable = null;
            if (after != null) {
                after.run();
            }
            if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
                destroy();
            }
        }
    };

    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupStatus != PopupStatus.Dismiss) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        handler.post(attachTask);
        return this;
    }

    public void dismiss() {
        handler.removeCallbacks(attachTask);
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        if (getParent() == null) {
            // asked to go before it was attached: nothing to take down
            popupStatus = PopupStatus.Dismiss;
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        clearFocus();
        hideSoftInput();
        beforeDismiss();
        doDismissAnimation();
        handler.removeCallbacks(doAfterShowTask);
        handler.postDelayed(doAfterDismissTask, getAnimationDuration());
    }

    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    public void delayDismiss(long delay) {
        if (delay < 0) {
            delay = 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /** Lets go of the options and the content; a destroyed popup is built again to show again. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupInfo = null;
    }

    protected int getAnimationDuration() {
        if (popupInfo == null || popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            return 10;
        }
        return XPopup.getAnimationDuration() + 1;
    }

    protected boolean animates() {
        return popupInfo != null && popupInfo.popupAnimation != PopupAnimation.NoAnimation;
    }

    protected void doShowAnimation() {
        View content = getPopupContentView();
        if (animates()) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(XPopup.getAnimationDuration()).start();
        } else {
            content.setAlpha(1f);
        }
    }

    protected void doDismissAnimation() {
        if (animates()) {
            getPopupContentView().animate().alpha(0f).setDuration(XPopup.getAnimationDuration()).start();
        }
    }

    /** Runs once, after the content is inflated, before the popup is first shown. */
    protected void onCreate() {
    }

    /** Runs on every show, before the show animation. */
    protected void beforeShow() {
    }

    /** Runs when the show animation has ended. */
    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Runs when the popup has been taken off the screen. */
    protected void onDismiss() {
    }

    /** A touch outside the content dismisses when isDismissOnTouchOutside; the layer takes every touch. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.isDismissOnTouchOutside) {
            View content = getPopupContentView();
            if (content == this || !isInside(content, event.getRawX(), event.getRawY())) {
                dismiss();
            }
        }
        return true;
    }

    protected static boolean isInside(View view, float rawX, float rawY) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) rawX, (int) rawY);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo != null) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void focusAndShowSoftInput() {
        EditText editText = findEditText(this);
        if (editText == null || !popupInfo.autoFocusEditText) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
