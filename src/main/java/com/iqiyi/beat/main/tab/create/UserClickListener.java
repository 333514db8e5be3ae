package com.iqiyi.beat.main.tab.create;

import kotlin.Unit;

import com.iqiyi.beat.main.model.BeatData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One click callback shared by the item's name text and avatar. Fields are typed Object and cast
 * back when used.
 */
public final class UserClickListener extends Lambda
    implements Function1
{

    // 0 and 1 select the clicked view; both report a user click
    public final int id;
    public final Object beatData;
    public final Object listener;

    public Object invoke(Object obj)
    {
        kotlin.Unit l1 = Unit.INSTANCE;
        int i = id;
        if (i != 0)
        {
            if (i == 1)
            {
                obj = (BeatMusicItemView.ProducerItemListener)listener;
                if (obj != null)
                    ((BeatMusicItemView.ProducerItemListener) (obj)).onProducerClick((BeatData)beatData);
                return l1;
            } else
            {
                // Any id other than 0 or 1 throws NullPointerException on click, so construct this
                // only with those two values.
                throw null;
            }
        } else
        {
            obj = (BeatMusicItemView.ProducerItemListener)listener;
            if (obj != null)
                ((BeatMusicItemView.ProducerItemListener) (obj)).onProducerClick((BeatData)beatData);
            return l1;
        }
    }

    /**
     * Argument order is id, listener, beatData, which differs from the field order above.
     */
    public UserClickListener(int i, Object obj, Object obj1)
    {
        super(1);
        id = i;
        listener = obj;
        beatData = obj1;
    }
}
