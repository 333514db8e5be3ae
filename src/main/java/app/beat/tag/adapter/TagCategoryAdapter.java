package app.beat.tag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatTag;

import java.util.ArrayList;

import app.common.util.ScreenUtils;
import app.common.text.util.BundleFactory;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows tags as a RecyclerView of single text rows, each selected when its tag is chosen. setTags
 * swaps in a new list and refreshes every row. Binding reads the tag at the row's position and
 * attaches a TagClickListener, which reports that tag and position through this adapter's
 * listener. Until a non-null list is set, tags is null and the adapter shows zero rows.
 */
public final class TagCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Callback for a tapped tag; pos is the position the row had when it was last bound.
   * SortCategoryAdapter's rows use the same interface.
   */
  public interface ItemClickListener {

    public abstract void onItemClick(BeatTag beatTag, int pos);
  }

  /**
   * Null until setTags receives a non-null list; getItemCount treats null as empty.
   */
  public ArrayList<BeatTag> tags;

  /**
   * Optional; taps are dropped while it is null.
   */
  public ItemClickListener listener;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    ArrayList<BeatTag> arrayList = this.tags;
    TagViewHolder tagViewHolder = (TagViewHolder) holder;
    // Binding is skipped when no list is set or the list is empty.
    if (arrayList != null && arrayList.size() > 0) {
      ArrayList<BeatTag> arrayList2 = this.tags;
      Intrinsics.checkNotNull(arrayList2);
      BeatTag beatTag = arrayList2.get(position);
      Intrinsics.checkNotNullExpressionValue(
          beatTag,
          "mCategoryList!![position]"
      );
      // A new listener on each bind captures this position, so a recycled row reports its current
      // item.
      TagClickListener tagClickListener = new TagClickListener(tagViewHolder, beatTag, position);
      Intrinsics.checkNotNullParameter(beatTag, "mCategoryData");
      tagViewHolder.itemView.setOnClickListener(tagClickListener);
      tagViewHolder.nameView.setText(beatTag.getTagName());
      // Set on every bind so a reused row does not keep a stale highlight.
      tagViewHolder.nameView.setSelected(beatTag.isChoiced());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");

    RecyclerView.ViewHolder tagViewHolder = new TagViewHolder(
        BundleFactory.inflateView(
            parent,
            R.layout.category_choice_item_view,
            null,
            "View.inflate(\n          \u2026       null\n            )"
    )
    );
    TextView textView = (TextView) tagViewHolder.itemView.findViewById(R.id.style_choice_name);
    Intrinsics.checkNotNullExpressionValue(textView, "itemView.style_choice_name");
    // Only the height is forced, to 26 dp in pixels; the width keeps the layout's value.
    ViewGroup.LayoutParams lp = textView.getLayoutParams();
    lp.height = ScreenUtils.dpToPx(26);
    TextView textView2 = (TextView) tagViewHolder.itemView.findViewById(R.id.style_choice_name);
    Intrinsics.checkNotNullExpressionValue(textView2, "itemView.style_choice_name");
    textView2.setLayoutParams(lp);
    return tagViewHolder;
  }

  public final void setTags(ArrayList<BeatTag> arrayList) {
    // A null argument is ignored: the current list stays and no refresh happens.
    if (arrayList == null) {
      return;
    }
    this.tags = arrayList;
    // Full refresh, since any number of rows or choice flags may have changed.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.tags != null ? this.tags.size() : 0;
  }

  /**
   * Holds one row's name view, looked up once when the row is created.
   */
  public final class TagViewHolder extends RecyclerView.ViewHolder {

    // Owning adapter, used by the click listener to reach its item listener
    public final TagCategoryAdapter adapter = TagCategoryAdapter.this;

    public final TextView nameView;

    public TagViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View findViewById = itemView.findViewById(R.id.style_choice_name);
      Intrinsics.checkNotNullExpressionValue(
          findViewById,
          "itemView.findViewById(R.id.style_choice_name)"
      );
      this.nameView = (TextView) findViewById;
    }
  }


}
