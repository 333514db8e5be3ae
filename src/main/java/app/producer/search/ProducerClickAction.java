package app.producer.search;

import android.view.View;

import app.recommend.OnProducerClickListener;

import com.iqiyi.beat.main.model.ProducerData;

/**
 * Item click for a producer; it passes the bound producer and position to the adapter's listener.
 */
public final class ProducerClickAction extends r0.s.c.j implements r0.s.b.l<View, r0.l> {
    public final ProducerAdapter.ProducerViewHolder $holder;
    public final ProducerData $producer;
    public final int $position;

    public ProducerClickAction(ProducerAdapter.ProducerViewHolder producerViewHolder, ProducerData producerData, int i) {
        super(1);
        this.$holder = producerViewHolder;
        this.$producer = producerData;
        this.$position = i;
    }

    @Override
    public Object b(Object o) {
        r0.s.c.i.e((View) o, "it");
        OnProducerClickListener onProducerClickListener = this.$holder.adapter.listener;
        // The listener is optional; with none set the click is ignored.
        if (onProducerClickListener != null) {
            onProducerClickListener.onProducerClick(this.$producer, this.$position);
        }
        return r0.l.a;
    }
}
