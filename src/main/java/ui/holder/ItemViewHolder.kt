/*
 * A RecyclerView holder that caches child views by id, so each id is searched in the item layout
 * at most once once it is found. setText returns the holder so calls can be chained.
 */
package ui.holder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
    val rootView = convertView
    val views = SparseArray<View>()

    // Like getView, but yields null instead of throwing when no view has this id.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(viewId: Int): T? {
        // A null from findViewById is stored but reads back as null, so a missing id is searched
        // again on every call.
        var view = views[viewId]
        if (view == null) {
            view = rootView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as? T
    }

    fun setText(viewId: Int, text: CharSequence): ItemViewHolder {
        val tv = getView<TextView>(viewId)
        tv.text = text
        return this
    }


    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views[viewId]
        if (view == null) {
            view = rootView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked, so asking for the wrong view type fails where the caller uses the
        // result.
        return view as T
    }
}
