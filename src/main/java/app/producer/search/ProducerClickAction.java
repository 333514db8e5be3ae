/*
 * Click action for one producer row. It captures the holder, producer and position when the row is
 * bound, and on click it forwards the producer and position to the adapter's listener as read at
 * that moment.
 */
package app.producer.search;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.recommend.ProducerAdapter.OnProducerClickListener;

import com.iqiyi.beat.main.model.ProducerData;

public final class ProducerClickAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final ProducerAdapter.ProducerViewHolder holder;
    public final ProducerData producer;
    public final int position;

    public ProducerClickAction(ProducerAdapter.ProducerViewHolder holder, ProducerData producer, int position) {
        super(1);
        this.holder = holder;
        this.producer = producer;
        this.position = position;
    }

    @Override
    public kotlin.Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // With no listener set, the click does nothing.
        OnProducerClickListener listener = this.holder.adapter.listener;
        if (listener != null) {
            listener.onProducerClick(this.producer, this.position);
        }
        return Unit.INSTANCE;
    }
}
