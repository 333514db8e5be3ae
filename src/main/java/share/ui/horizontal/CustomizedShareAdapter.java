/*
 * Lists customized share entries in a RecyclerView. A tap closes the share popup and then passes
 * the tapped position, once, to the customized click callback held by ShareResultTransfer. Each
 * bind clears the row's image and text, so the item list only decides how many rows exist. The
 * listener field gates taps: when it is null, taps do nothing. It must also be a
 * ShareViewCallback, because the click path reaches the popup's presenter through it.
 */
package share.ui.horizontal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.share.popup.SharePopWindow;
import app.share.popup.ShareViewCallback;
import app.share.presenter.SharePresenter;
import app.share.ui.ShareResultTransfer;
import framework.core.foundation.common.share.model.CustomizedShareItem;
import app.theme2.ThemeUtils;

import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * @Description 定制分享的适配器
 */
public class CustomizedShareAdapter extends RecyclerView.Adapter<CustomizedShareAdapter.CustomizedViewHolder> {
    public CustomizedClickListener listener;
    public Context context;
    public List<CustomizedShareItem> items;



    public interface CustomizedClickListener {

    }


    public class CustomizedViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public CustomizedViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.share_item_img);
            text = view.findViewById(R.id.share_item_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read before the popup is dismissed, and that index is
                        // what the callback receives.
                        int layoutPosition = getLayoutPosition();
                        SharePresenter presenter = (SharePresenter) ((ShareViewCallback) listener).popup.presenter;
                        ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
                        ((SharePopWindow) presenter.view).dismissWithResult(0);
                        ShareBean.OnCustomizedItemClickListener callback = transfer.customizedItemClickListener;
                        // The callback is cleared after its one call, so a second tap reports
                        // nothing until a new callback is set. The null check covers taps after
                        // clearing.
                        if (callback != null) {
                            callback.onCustomizedItemClick(layoutPosition);
                            transfer.customizedItemClickListener = null;
                        }
                    }
                }
            });
        }
    }


    public CustomizedShareAdapter(Context context, List<CustomizedShareItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public CustomizedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.share_horizontal_customized_item, parent, false);
        return new CustomizedViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CustomizedViewHolder holder, int position) {
        ThemeUtils.checkInit();
        holder.image.setImageBitmap(null);
        holder.text.setText(null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
