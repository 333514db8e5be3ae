/*
 * A ConstraintLayout that inflates the activities layout into itself, exposes an
 * ActivitiesAdapter, and keeps a by-id cache of its child views.
 */
package com.iqiyi.beat.main.tab.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;

import app.recommend.ActivitiesAdapter;

import java.util.HashMap;

public final class ActivitiesView extends ConstraintLayout
{

    /**
     * Created along with the view; nothing in this class attaches it to a list.
     */
    public final ActivitiesAdapter adapter = new ActivitiesAdapter();
    public HashMap viewCache;

    public ActivitiesView(Context context)
    {
        this(context, null);
    }

    public ActivitiesView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public ActivitiesView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        // Passing this as the root with no third argument attaches the inflated children directly
        // to this view.
        LayoutInflater.from(context).inflate(R.layout.activities_layout, this);
    }

    /**
     * A lookup that finds nothing caches null, and since null counts as a miss, the next call
     * searches again.
     */
    public View getCachedView(int id)
    {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
