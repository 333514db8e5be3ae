/*
 * Shows one brand search result as a card with logo, name, description and a count of beats and
 * members, and opens the brand's home page when tapped. bindData stores the data and fills the
 * views, and the click listener uses whatever data was bound last.
 */
package com.iqiyi.beat.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.iqiyi.beat.R
import com.iqiyi.beat.brand.BrandHomeActivity
import com.iqiyi.beat.main.model.BrandSearchData
import app.core.AppRequestManager
import app.common.util.ScreenUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.util.HashMap

class SearchBrandItem : FrameLayout {

    /**
     * Null until bindData is called, so a tap before then does nothing.
     */
    var brandSearchData: BrandSearchData? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        // Inflates the layout into this FrameLayout itself, so the children are found with
        // findViewById on this view.
        inflate(context, R.layout.item_search_brand, this)

        setOnClickListener {
            brandSearchData?.also {
                // Requires the view to be created with an Activity context; any other context
                // fails this cast.
                val activity = context as Activity
                val intent = Intent(activity, BrandHomeActivity::class.java)
                intent.putExtra("brand_id", it.id)
                activity.startActivity(intent)
            }
        }
    }

    fun bindData(brandSearchData: BrandSearchData) {
        // Stored first so a tap opens this brand. The logo is then center-cropped and given
        // rounded corners of 8 dp, for example 24 px at a density of 3.
        this.brandSearchData = brandSearchData

        (Glide.with(this) as AppRequestManager).loadString(brandSearchData.logoUrl)
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(8)))
            .into(findViewCached<ImageView>(R.id.brand_icon))

        findViewCached<TextView>(R.id.brand_name).text = brandSearchData.name

        findViewCached<TextView>(R.id.brand_description).text = brandSearchData.description

        // For example, 12 beats and 3 members show as "12 beats  · 3 成员".
        findViewCached<TextView>(R.id.brand_info).text =
            brandSearchData.beats.toString() + " beats  · " + brandSearchData.members.toString() + " 成员"

    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each child is found once and then reused on every later bindData call for this item.
     */
    private fun <T : View> findViewCached(id: Int): T {
        viewCache = viewCache ?: HashMap()
        @Suppress("UNCHECKED_CAST")
        var view = viewCache?.get(id) as? T
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view!!
    }

}
