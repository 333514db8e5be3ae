/*
 * A Kotlin Function1 that serves as the click handler for the producer name or avatar: it casts
 * its stored listener and beat data, then passes the beat to onProducerClick.
 */
package com.iqiyi.beat.main.tab.create;

import kotlin.Unit;

import com.iqiyi.beat.main.model.BeatData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UserClickListener extends Lambda
    implements Function1
{

    // 0 and 1 select the clicked view; both report a user click
    public final int id;
    public final Object beatData;
    public final Object listener;

    /**
     * The view argument is ignored. listener must be a ProducerItemListener or null, and beatData
     * must be a BeatData, or the casts throw ClassCastException. An id other than 0 or 1 reaches
     * throw null, which throws NullPointerException.
     */
    public Object invoke(Object view)
    {
        kotlin.Unit unit = Unit.INSTANCE;
        if (id != 0)
        {
            if (id == 1)
            {
                BeatMusicItemView.ProducerItemListener itemListener = (BeatMusicItemView.ProducerItemListener)listener;
                if (itemListener != null)
                    itemListener.onProducerClick((BeatData)beatData);
                return unit;
            } else
            {
                throw null;
            }
        } else
        {
            BeatMusicItemView.ProducerItemListener itemListener = (BeatMusicItemView.ProducerItemListener)listener;
            if (itemListener != null)
                itemListener.onProducerClick((BeatData)beatData);
            return unit;
        }
    }

    public UserClickListener(int id, Object listener, Object beatData)
    {
        super(1);
        this.id = id;
        this.listener = listener;
        this.beatData = beatData;
    }
}
