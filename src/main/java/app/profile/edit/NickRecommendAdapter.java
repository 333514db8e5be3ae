/*
 * RecyclerView adapter that shows each recommended nickname's key as a psdk_nick_rec_item chip.
 * Each bound chip gets a NickRecommendClickListener holding this adapter and the position, and
 * that listener reads items and itemListener back from the adapter on tap. ItemClickListener
 * declares no methods, and the click listener casts it to EditInfoListener.
 */
package app.profile.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import java.util.List;

import app.passport.model.KeyValue;

public class NickRecommendAdapter extends RecyclerView.Adapter {
    public List<KeyValue> items;
    public Context context;
    public ItemClickListener itemListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.psdk_nick_rec_item, parent, false);
        return new NickViewHolder(itemView);
    }

    public NickRecommendAdapter(List<KeyValue> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NickViewHolder viewholder = (NickViewHolder) holder;
        viewholder.nickText.setText(items.get(position).key);
        // A new listener is created on every bind, so a recycled view always carries the position
        // it is bound to now.
        viewholder.nickText.setOnClickListener(new NickRecommendClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
    }

    public static class NickViewHolder extends RecyclerView.ViewHolder {
        public TextView nickText;

        public NickViewHolder(View v) {
            super(v);
            nickText = v.findViewById(R.id.tv_nickname);
        }
    }
}
