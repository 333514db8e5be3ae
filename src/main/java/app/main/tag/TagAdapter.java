package app.main.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatTag;

import java.util.ArrayList;

/**
 * Adapter of the beat filter tags (style, licence, key, bpm). Each row shows the tag name, is
 * marked selected while the tag is chosen, and reports a click to listener and tagListener.
 */
public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * Told when a tag row is clicked.
     */
    public interface OnTagClickListener {
        void onTagClick(BeatTag tag, int position);
    }

    /**
     * Told when a tag row is clicked, to toggle its choice.
     */
    public interface TagSelectListener {
        void onTagSelected(BeatTag tag, int position);
    }

    public ArrayList<BeatTag> tags;

    public OnTagClickListener listener;

    public TagSelectListener tagListener;

    /**
     * A null list is ignored and the current tags stay shown. The caller's list itself is kept,
     * so later changes to it show after the next setTags.
     */
    public void setTags(ArrayList<BeatTag> tags) {
        if (tags == null) {
            return;
        }
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_choice_item_view, parent, false);
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        if (tags == null || position >= tags.size()) {
            return;
        }
        final BeatTag tag = tags.get(position);
        holder.nameView.setText(tag.getTagName());
        holder.nameView.setSelected(tag.isChoiced());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(tag, position);
                }
                if (tagListener != null) {
                    tagListener.onTagSelected(tag, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    public static final class TagViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.style_choice_name);
        }
    }
}
