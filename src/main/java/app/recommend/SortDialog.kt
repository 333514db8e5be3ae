package app.recommend

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Opens the rankings (the recommend page's sort entry): the four SortFragment lists, sales then
 * interaction, page by page; pulling up a list goes on to the next one.
 */
fun beatSortDialog(context: Context) {
    val activity = context as? FragmentActivity ?: return
    SortDialogFragment().show(activity.supportFragmentManager, "beat_sort")
}

class SortDialogFragment : BottomSheetDialogFragment(), SortFragment.SortListener {
    private var pager: ViewPager2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewPager = ViewPager2(inflater.context)
        viewPager.id = View.generateViewId()
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 4
            override fun createFragment(position: Int): Fragment = SortFragment(this@SortDialogFragment, position)
        }
        pager = viewPager
        return viewPager
    }

    override fun onRefresh() {
        pager?.let { it.currentItem = (it.currentItem + 1) % 4 }
    }
}
