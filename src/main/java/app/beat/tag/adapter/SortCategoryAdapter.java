/*
 * Shows category tags in a RecyclerView, one row per tag with a title and a status icon whose
 * selected state follows the tag's choice flag. Each row is inflated with its container forced to
 * 300 by 26 dp. On bind, the row gets a new SortClickListener holding its tag and position, which
 * reaches back through the holder to this adapter's listener. The categories list starts empty and
 * is public; the adapter has no setter that refreshes rows when it changes.
 */
package app.beat.tag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatTag;

import java.util.ArrayList;

import app.common.util.ScreenUtils;
import app.common.text.util.BundleFactory;
import kotlin.jvm.internal.Intrinsics;

public final class SortCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Rows are read from this list by position, and getItemCount returns its size.
   */
  public ArrayList<BeatTag> categories;

  /**
   * Receives row clicks; while it is null, taps do nothing.
   */
  public TagCategoryAdapter.ItemClickListener listener;

  public SortCategoryAdapter() {
    this.categories = new ArrayList();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates SortViewHolder instances.
    SortViewHolder sortViewHolder = (SortViewHolder) holder;
    Intrinsics.checkNotNullParameter(holder, "holder");

    // An empty list binds nothing rather than reading an index that does not exist.
    if (this.categories.size() > 0) {


      BeatTag beatTag = this.categories.get(position);
      Intrinsics.checkNotNullExpressionValue(
          beatTag,
          "mCategoryList[position]"
      );
      // A new listener on every bind captures the current position, so a recycled row reports the
      // item it now shows.
      SortClickListener sortClickListener = new SortClickListener(
          sortViewHolder,
          beatTag,
          position
      );
      Intrinsics.checkNotNullParameter(beatTag, "mCategoryData");
      sortViewHolder.itemView.setOnClickListener(sortClickListener);
      sortViewHolder.titleView.setText(beatTag.getTagName());

      // Set on every bind so a reused row drops the selected state of the item it showed before.
      sortViewHolder.statusView.setSelected(beatTag.isChoiced());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");

    RecyclerView.ViewHolder sortViewHolder = new SortViewHolder(
        BundleFactory.inflateView(
            parent,
            R.layout.sort_item_layout,
            null,
            "View.inflate(\n          \u2026       null\n            )"
    )
    );
    ViewGroup.LayoutParams layoutParams;
    ConstraintLayout constraintLayout = (ConstraintLayout) sortViewHolder.itemView
        .findViewById(R.id.container);
    Intrinsics.checkNotNullExpressionValue(
        constraintLayout,
        "itemView.container"
    );
    // The container is sized to 300 dp by 26 dp, converted to pixels for this screen. The same
    // params object is then set back so the view lays out again.
    layoutParams = constraintLayout.getLayoutParams();
    layoutParams.width = ScreenUtils.dpToPx(300);
    layoutParams.height = ScreenUtils.dpToPx(26);
    ConstraintLayout constraintLayout2 = (ConstraintLayout) sortViewHolder.itemView
        .findViewById(R.id.container);
    Intrinsics.checkNotNullExpressionValue(
        constraintLayout2,
        "itemView.container"
    );
    constraintLayout2.setLayoutParams(layoutParams);
    return sortViewHolder;
  }

  /**
   * Holds one row's title and status views, looked up once when the row is created.
   */
  public final class SortViewHolder extends RecyclerView.ViewHolder {

    // Owning adapter, used by the click listener to reach its item listener
    public final SortCategoryAdapter adapter = SortCategoryAdapter.this;

    public final ImageView statusView;

    public final TextView titleView;

    public SortViewHolder(View itemView) {
      super(itemView);
      View findViewById;
      Intrinsics.checkNotNullParameter(itemView, "itemView");

      findViewById = itemView.findViewById(R.id.sort_title);
      Intrinsics.checkNotNullExpressionValue(
          findViewById,
          "itemView.findViewById(R.id.sort_title)"
      );
      this.titleView = ((TextView) findViewById);
      findViewById = itemView.findViewById(R.id.sort_status);
      Intrinsics.checkNotNullExpressionValue(
          findViewById,
          "itemView.findViewById(R.id.sort_status)"
      );
      this.statusView = ((ImageView) findViewById);
    }
  }


  @Override
  public int getItemCount() {
    return this.categories.size();
  }
}
