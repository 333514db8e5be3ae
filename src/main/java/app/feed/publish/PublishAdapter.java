package app.feed.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iqiyi.beat.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of the publish screen: the chosen pictures (each with a remove button) and, while
 * fewer than MAX_COUNT are chosen, a last "add" cell that opens the picker.
 */
public class PublishAdapter extends RecyclerView.Adapter<PublishAdapter.ItemHolder> {
    public static final int MAX_COUNT = 9;
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_ADD = 1;

    public interface AddMediaListener {
        void onAddMedia();
    }

    public interface RemoveListener {
        void onRemove(int pos);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View delete;

        public ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public final Context context;
    /** Tapped add cell (ActionClickListener). */
    public final AddMediaListener addClickListener;
    public List<LocalMedia> list = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public RemoveListener removeListener;

    public PublishAdapter(Context context, AddMediaListener addMediaListener) {
        this.context = context;
        this.addClickListener = addMediaListener;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public List<LocalMedia> getDataList() {
        return list;
    }

    public void setDataList(List<LocalMedia> data) {
        list = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    @Override
    public int getItemCount() {
        return list.size() < MAX_COUNT ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_publish_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.p_add_2);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(addClickListener == null ? null : new ActionClickListener(this));
            return;
        }
        LocalMedia media = list.get(position);
        String path = media.getCompressPath() != null ? media.getCompressPath()
                : media.getRealPath() != null ? media.getRealPath() : media.getPath();
        Glide.with(holder.image).load(path).centerCrop().into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new RemoveItemClickListener(this, holder));
        holder.itemView.setOnClickListener(itemClickListener == null ? null : new AdapterItemClickListener(this, holder));
    }
}
