/*
 * Shows the regions list as tappable rows in a RecyclerView, one row per Region, with the name and
 * a +-prefixed area code; tapping a row hands that Region to a RegionClickListener, which returns
 * it from the activity. The list is set from outside after construction, and the activity given
 * here is used both to inflate rows and to deliver the result.
 */
package app.account.region;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import app.common.text.util.BundleFactory;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter {

    /**
     * Left null by the constructor; getItemCount reports 0 rows until it is assigned.
     */
    public List<Region> regions;
    public Activity activity;

    public RegionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionAdapter.RegionViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.psdk_area_code, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RegionViewHolder regionViewHolder = (RegionViewHolder) viewHolder;
        Region region = regions.get(position);
        regionViewHolder.regionNameText.setText(region.regionName);
        // An area code of 86 is shown as +86.
        regionViewHolder.areaCodeText.setText(BundleFactory.newBuilder("+").append(region.areaCode).toString());
        // A new listener per bind captures this row's Region, so a recycled holder never keeps a
        // stale one.
        regionViewHolder.contentLayout.setOnClickListener(new RegionClickListener(this, region));
    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    public class RegionViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public TextView regionNameText;
        public TextView areaCodeText;

        public RegionViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            regionNameText = (TextView) itemView.findViewById(R.id.phone_register_region);
            areaCodeText = (TextView) itemView.findViewById(R.id.phone_register_area_code);
        }
    }
}
