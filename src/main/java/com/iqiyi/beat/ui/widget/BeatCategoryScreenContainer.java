/*
 * Host frame for the filter panels: it creates each of the four panels on first use and, in
 * showPanel, attaches the one for the requested style and loads the given tags into it. The BPM
 * panel is filled here field by field, which picks the last chosen tag and moves its seek bar. The
 * other panels go through setCategories. hasContent records that something was shown, so
 * removeAllPanels clears the frame once, after the current message finishes.
 */
package com.iqiyi.beat.ui.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.iqiyi.beat.R;
import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;
import com.iqiyi.beat.main.model.CategoryData;

import app.category.view.BpmViewFactory;
import app.category.view.EmotionViewFactory;
import app.category.view.OrderViewFactory;
import app.category.view.StyleViewFactory;
import app.common.util.CoroutineUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.text.StringsKt;

public final class BeatCategoryScreenContainer extends FrameLayout {
    /**
     * Held as a Lazy and read only through the getters below, so each panel comes from its factory
     * when it is first requested.
     */
    public final Lazy bpmPanel = CoroutineUtils.lazy(new BpmViewFactory(this));
    public Callback callback;
    public final Lazy emtionPanel = CoroutineUtils.lazy(new EmotionViewFactory(this));
    /**
     * Set by showPanel and cleared by removeAllPanels, so a second removal before a new show does
     * nothing.
     */
    public boolean hasContent;
    public final LayoutTransition layoutTransition = new LayoutTransition();
    public final Lazy orderPanel = CoroutineUtils.lazy(new OrderViewFactory(this));
    public final Lazy stylePanel = CoroutineUtils.lazy(new StyleViewFactory(this));

    private final BeatCategoryScreenBpmView getBpmPanelView() {
        return (BeatCategoryScreenBpmView) this.bpmPanel.getValue();
    }

    private final BeatCategoryEmtionView getEmtionPanelView() {
        return (BeatCategoryEmtionView) this.emtionPanel.getValue();
    }

    private final BeatCategoryOrderView getOrderPanelView() {
        return (BeatCategoryOrderView) this.orderPanel.getValue();
    }

    private final BeatCategoryScreenStyleView getStylePanelView() {
        return (BeatCategoryScreenStyleView) this.stylePanel.getValue();
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void showPanel(BeatCategoryScreenCommendView.CategoryStyle style, ArrayList<CategoryData> arrayList) {
        BeatCategoryScreenStyleView emtionPanelView;
        this.hasContent = true;
        // Dispatch depends on CategoryStyle's declaration order: 0 is screen, 1 BPM, 2 emotion and
        // 3 order. An unmatched ordinal returns with nothing attached, yet hasContent is already
        // true.
        int ordinal = style.ordinal();
        if (ordinal == 0) {
            emtionPanelView = getStylePanelView();
        } else if (ordinal == 1) {
            BeatCategoryScreenBpmView bpmPanelView = getBpmPanelView();
            // Mask 6 includes bit 4, so the panel is attached with the transition even though
            // false is passed; a panel already in a parent is moved, and panels shown earlier stay
            // beneath it.
            attachView(this, bpmPanelView, null, false, 6);
            ArrayList<CategoryData> oldList = bpmPanelView.categoryList;
            // The panel's existing list object is cleared and refilled rather than replaced.
            if (oldList == null) {
                bpmPanelView.categoryList = new ArrayList<>();
            } else {
                oldList.clear();
            }
            bpmPanelView.selectedCategory = null;
            // If several passed tags are chosen, the last one becomes selectedCategory, while the
            // adapter still shows every chosen flag.
            for (CategoryData data : arrayList) {
                if (data.isChoiced()) {
                    bpmPanelView.selectedCategory = data;
                }
            }
            ArrayList<CategoryData> newList = bpmPanelView.categoryList;
            if (newList != null) {
                newList.addAll(arrayList);
            }
            CategoryData selected = bpmPanelView.selectedCategory;
            // With no chosen tag the seek bar spans the full 0 to 300; otherwise a name like
            // "60-90" sets it to 60 to 90.
            if (selected == null) {
                ((RangeSeekBar) bpmPanelView.getCachedView(R.id.seekbar)).setProgress(0.0F, 300.0F);
            } else {
                // The tag name holds the BPM range as "min-max".
                List bounds = StringsKt.split(selected.getTagName(), new String[]{"-"}, false, 0);
                ((RangeSeekBar) bpmPanelView.getCachedView(R.id.seekbar))
                        .setProgress(Float.parseFloat((String) bounds.get(0)), Float.parseFloat((String) bounds.get(1)));
            }
            // The adapter gets the panel's own list, not the caller's, although both lists hold
            // the same CategoryData items.
            bpmPanelView.adapter.setCategoryList(bpmPanelView.categoryList);
            return;
        } else if (ordinal == 2) {
            emtionPanelView = getEmtionPanelView();
        } else if (ordinal != 3) {
            return;
        } else {
            emtionPanelView = getOrderPanelView();
        }
        // Same attach as in the BPM branch; setCategories then copies the tags in.
        attachView(this, emtionPanelView, null, false, 6);
        emtionPanelView.setCategories(arrayList);
    }

    public BeatCategoryScreenContainer(Context context) {
        this(context, null);
    }

    public BeatCategoryScreenContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BeatCategoryScreenContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final Callback getCallback() {
        return this.callback;
    }

    /**
     * Removal is posted, so it runs after the current message, and a panel shown in between is
     * removed as well. If the transition had been cleared, a fresh one is installed for the next
     * attach.
     */
    public final void removeAllPanels() {
        if (this.hasContent) {
            this.hasContent = false;
            post(new Runnable() {
                public final void run() {
                    BeatCategoryScreenContainer.this.removeAllViews();
                    if (BeatCategoryScreenContainer.this.getLayoutTransition() == null) {
                        BeatCategoryScreenContainer.this.setLayoutTransition(new LayoutTransition());
                    }
                }
            });
        }
    }

    /**
     * Adds no methods to StyleChoiceClickListener; it is the type stored by setCallback.
     */
    public interface Callback extends BeatCategoryScreenStyleView.StyleChoiceClickListener {
    }

    // Bit 4 of the mask requests the default, which turns the layout transition on.
    public static void attachView(BeatCategoryScreenContainer container, View view, FrameLayout.LayoutParams layoutParams, boolean animate, int mask) {
        int paramsDefaultFlag = mask & 2;
        // Bit 4 forces animation whatever the animate argument says; showPanel passes 6, and 6 & 4
        // = 4, so its attaches always animate.
        if ((mask & 4) != 0) {
            animate = true;
        }
        view.setClickable(true);
        // A view can have only one parent, and addView throws for a view that already has one, so
        // a panel still attached elsewhere is detached first.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        // The transition is set before addView so that the insertion itself uses it.
        container.setLayoutTransition(!animate ? null : container.layoutTransition);
        container.addView(view);
    }
}
