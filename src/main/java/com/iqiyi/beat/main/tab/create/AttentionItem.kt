/*
 * Shows one followed producer as a circle-cropped avatar with a stage name, and opens
 * ProducerActivity for that producer when tapped. setData stores the record and fills the views.
 * The click listener is set once in the constructor and reads whatever record is stored at tap
 * time, so a recycled item opens the producer last bound to it.
 */
package com.iqiyi.beat.main.tab.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.AppRequestManager
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.producer.ProducerActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * 我关注的人
 */
class AttentionItem : FrameLayout {
    /**
     * Null until setData runs, and taps before then do nothing.
     */
    var beatMakerInfoData: BeatMakerInfoData?=null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_attention, this)
        setOnClickListener {
            if (beatMakerInfoData != null) {
                // The view must be built with an Activity context, since this cast throws for any
                // other context.
                val activity = context as Activity
                val intent = Intent(activity, ProducerActivity::class.java)
                intent.putExtra("producer_uid", beatMakerInfoData?.uid)
                intent.putExtra("DELETED", beatMakerInfoData?.deleted)
                activity.startActivity(intent)
            }
        }
    }


    fun setData(beatMakerInfoData: BeatMakerInfoData) {
        this.beatMakerInfoData = beatMakerInfoData
        val nameView = findViewById<TextView>(R.id.attention_name)
        nameView.text = beatMakerInfoData.stageName
        (Glide.with(this) as AppRequestManager)
            .loadString(beatMakerInfoData.avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop())
                )
            .into(findViewById<ImageView>(R.id.attention_icon))
    }

}
