package app.player

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.player.BeatDetailActivity

class TabStyleListener(val activity: BeatDetailActivity): TabLayout.OnTabSelectedListener {
    /**
     * Rebuilds the tab text as a bold span over the whole trimmed string, from 0 to its length,
     * then sets white bold text on the custom view.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if(tab != null) {
            // If the text is null, nothing is changed. This includes the colour and typeface.
            tab?.text?.toString()?.trim()?.let { text ->
                val spanStr = SpannableString(text)
                val style = StyleSpan(Typeface.BOLD)
                spanStr.setSpan(style, 0, text.length, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tab.text = spanStr
                (tab?.customView as TextView).setTextColor(activity.resources.getColor(R.color.white))
                (tab?.customView as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * Mirrors onTabSelected, but with a normal style and the white_60 colour, so the two styles stay paired.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if(tab != null) {
            tab?.text?.toString()?.trim()?.let { text ->
                val spanStr = SpannableString(text)
                var style = StyleSpan(Typeface.NORMAL)
                spanStr.setSpan(style, 0, text.length, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tab.text = spanStr
                (tab?.customView as TextView).setTextColor(activity.resources.getColor(R.color.white_60))
                (tab?.customView as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * Intentionally left with no style change.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
