/*
 * Shows a list of CategoryData as RecyclerView rows. Each row is one TextView that shows the tag
 * name and is marked selected when the item is chosen. onCreateViewHolder gives each label a fixed
 * width and height. onBindViewHolder fills in the text and state and attaches a
 * CategoryItemClickListener. That listener reads the adapter's onCategoryClickListener through the
 * holder when the row is clicked, so the callback can be set or replaced after rows are bound.
 * setCategoryList replaces the data and redraws every row.
 */
package app.category.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ScreenUtils;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.CategoryData;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Held by reference and null until a non-null list is set; changes made to its items elsewhere
     * only show after the next notifyDataSetChanged.
     */
    public ArrayList<CategoryData> categoryList;

    /**
     * Read at click time and may be null, in which case row clicks do nothing.
     */
    public OnCategoryClickListener onCategoryClickListener;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        // Owning adapter, read by the item click listener
        final CategoryAdapter categoryAdapter;

        public CategoryViewHolder(CategoryAdapter categoryAdapter, View itemView) {
            super(itemView);
            this.categoryAdapter = categoryAdapter;
            View findViewById = itemView.findViewById(R.id.style_choice_name);
            this.nameView = (TextView) findViewById;
        }
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // With a null or empty list the row is left untouched; getItemCount already reports 0
        // then, so this is a second guard.
        if (this.categoryList != null && this.categoryList.size() > 0) {
            CategoryData categoryData = (CategoryData) this.categoryList.get(position);
            // A fresh listener is attached on every bind, so a recycled view always carries the
            // data and position of the row it now shows.
            holder.itemView.setOnClickListener(new CategoryItemClickListener(holder, categoryData, position));
            TextView textView = holder.nameView;
            textView.setText(categoryData.getTagName());
            TextView textView2 = holder.nameView;
            textView2.setSelected(categoryData.isChoiced());
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(this, View.inflate(parent.getContext(), R.layout.category_screen_item_view, null));
        View view = categoryViewHolder.itemView;
        TextView textView = (TextView) view.findViewById(R.id.style_choice_name);
        // If dpToPx(11) gives 33 and dpToPx(15) gives 45 on a 1080 px screen, the width is (1080 -
        // 99 - 90) / 4 = 222 px, and integer division drops the remainder.
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Four items per row: screen width minus three gaps and both side margins
        layoutParams.width = (ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(11) * 3) - (ScreenUtils.dpToPx(15) * 2)) / 4;
        layoutParams.height = ScreenUtils.dpToPx(26);
        View itemView = categoryViewHolder.itemView;
        // The params object is the one already read and changed above; setting it again makes the
        // view lay out with the new size.
        TextView textView2 = (TextView) itemView.findViewById(R.id.style_choice_name);
        textView2.setLayoutParams(layoutParams);
        return categoryViewHolder;
    }

    @Override
    public int getItemCount() {
        ArrayList<CategoryData> arrayList = this.categoryList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    /**
     * A null argument is ignored and the current list kept; passing the same list again still
     * redraws every row.
     */
    public final void setCategoryList(ArrayList<CategoryData> arrayList) {
        if (arrayList != null) {
            this.categoryList = arrayList;
            notifyDataSetChanged();
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryData categoryData, int position);
    }
}
