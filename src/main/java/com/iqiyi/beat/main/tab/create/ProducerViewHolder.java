/*
 * Wraps the horizontal RecyclerView built for each producer pager page as that page's view holder.
 */
package com.iqiyi.beat.main.tab.create;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ProducerViewHolder extends RecyclerView.ViewHolder {
    public ProducerViewHolder(RecyclerView recyclerView, View view) {
        super(view);
    }
}
