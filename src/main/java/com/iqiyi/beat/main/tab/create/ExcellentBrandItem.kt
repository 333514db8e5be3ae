/*
 * Card for one brand that shows its logo, name, description and beat count, and opens
 * BrandHomeActivity with the brand's id when tapped. setData stores the record and fills every
 * view. The click listener set in the constructor reads the stored record at tap time and does
 * nothing before the first setData call.
 */
package com.iqiyi.beat.main.tab.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.core.AppRequestManager
import com.iqiyi.beat.R
import com.iqiyi.beat.brand.BrandHomeActivity
import com.iqiyi.beat.main.model.BrandSearchData
import com.iqiyi.beat.ui.RoundedImageView
import com.bumptech.glide.Glide

/**
 * 优秀 Brand Item
 */
class ExcellentBrandItem : FrameLayout {

    var brandSearchData: BrandSearchData?=null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_excellent_view, this)
        setOnClickListener {
            if (brandSearchData != null) {
                // The view must be built with an Activity context, since this cast throws for any
                // other.
                val activity = context as Activity
                val intent = Intent(activity, BrandHomeActivity::class.java)
                intent.putExtra("brand_id", brandSearchData!!.id)
                activity.startActivity(intent)
            }
        }
    }

    fun setData(brandSearchData: BrandSearchData) {
        this.brandSearchData = brandSearchData
        val nameView = findViewById<TextView>(R.id.brand_name)
        nameView.text = brandSearchData.name
        (Glide.with(this) as AppRequestManager)
            .loadString(brandSearchData.logoUrl).into(findViewById<RoundedImageView>(R.id.brand_image))
        val descriptionView = findViewById<TextView>(R.id.brand_description)
        descriptionView.text = brandSearchData.description
        val beadView = findViewById<TextView>(R.id.brand_beats_count)
        // Shows the count with a fixed suffix, so 12 becomes "12 beats".
        beadView.text = brandSearchData.beats.toString()+" beats"
    }

}
