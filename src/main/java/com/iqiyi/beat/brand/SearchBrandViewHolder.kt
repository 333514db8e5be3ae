/*
 * Bare holder wrapping a row view, with no fields of its own.
 */
package com.iqiyi.beat.brand

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SearchBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
