/*
 * Row showing a user's circular avatar, stage name and a check mark. Tapping the row toggles the
 * check, copies the new state into the bound SearchUserData and passes that data to the listener.
 * setViewData binds the data, and views are found through a per-view id cache.
 */
package com.iqiyi.beat.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.SearchUserData;

import app.ui.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class FeedAtItemView extends FrameLayout {

    public SearchUserData data;
    public FeedAtItemListener listener;

    public HashMap viewCache;

    public final SearchUserData getData() {
        return data;
    }

    public final void setData(SearchUserData data) {
        this.data = data;
    }

    public final FeedAtItemListener getIFeedAtItemView() {
        return listener;
    }

    public final void setIFeedAtItemView(FeedAtItemListener listener) {
        this.listener = listener;
    }

    /**
     * With null, data becomes null and the views keep whatever they last showed.
     */
    public final void setViewData(SearchUserData searchUserData) {
        this.data = searchUserData;
        if (searchUserData != null) {
            // Glide.with(this) ties the request to this view. CircleCrop crops the avatar to a
            // circle before it is shown in the image view.
            Glide.with(this)
                    .load(searchUserData.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) findCachedViewById(R.id.image));

            TextView name = (TextView) findCachedViewById(R.id.name);
            name.setText(searchUserData.getStageName());

            ImageView check = (ImageView) findCachedViewById(R.id.check);
            // The check mark's selected state mirrors the data's checked flag.
            check.setSelected(searchUserData.getChecked());
        }
    }

    public FeedAtItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the row layout straight into this FrameLayout, so the layout's views become
        // this view's children.
        CommonUtils.getLayoutInflater(this).inflate(R.layout.view_feedat_item, this);
        // The row fills its parent's width and wraps its content's height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CommonUtils.setThrottledClickWithDefault(this, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                ImageView check = (ImageView) findCachedViewById(R.id.check);
                // Flips the selected state and then copies the new value into data. For example,
                // an unchecked row becomes selected and data.setChecked(true) is called.
                check.setSelected(!((ImageView) findCachedViewById(R.id.check)).isSelected());
                SearchUserData data = FeedAtItemView.this.getData();
                if (data != null) {
                    data.setChecked(((ImageView) findCachedViewById(R.id.check)).isSelected());
                }
                FeedAtItemListener iFeedAtItemView = getIFeedAtItemView();
                if (iFeedAtItemView != null) {
                    // The listener is called even when no data is bound, and it then receives
                    // null.
                    iFeedAtItemView.onUserChecked(getData());
                }
                return Unit.INSTANCE;
            }
        }, 1);
    }

    /**
     * Delegates with defStyleAttr 0, so only the inflated layout and the attributes supply
     * styling.
     */
    public FeedAtItemView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FeedAtItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public interface FeedAtItemListener {
        void onUserChecked(SearchUserData data);
    }
}
