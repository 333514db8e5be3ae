/*
 * Click handler for one adapter row that sends that row's CategoryData and position to the
 * adapter's OnCategoryClickListener. It reaches the listener through the holder's owning adapter
 * on every click. If no listener is set at that moment, the click does nothing.
 */
package app.category.adapter;

import android.view.View;

import com.iqiyi.beat.main.model.CategoryData;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final CategoryData categoryData;
    /**
     * The position from when the row was bound; it is not read again at click time.
     */
    public final int position;

    public CategoryItemClickListener(CategoryAdapter.CategoryViewHolder holder, CategoryData categoryData, int position) {
        this.holder = holder;
        this.categoryData = categoryData;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CategoryAdapter.OnCategoryClickListener mOnCategoryClickListener = this.holder.categoryAdapter.onCategoryClickListener;
        if (mOnCategoryClickListener != null) {
            mOnCategoryClickListener.onCategoryClick(this.categoryData, this.position);
        }
    }
}
