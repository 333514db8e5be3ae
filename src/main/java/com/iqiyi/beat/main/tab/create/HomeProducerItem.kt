/*
 * Renders one producer card (round avatar, optional brand tag, stage name and an online beat
 * count) from a ProducerData passed to setViewData. A tap anywhere on the card, including on the
 * count button, opens ProducerActivity for that producer.
 */
package com.iqiyi.beat.main.tab.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.beat.R
import com.iqiyi.beat.brand.BrandTagView
import com.iqiyi.beat.main.model.ProducerData
import com.iqiyi.beat.producer.ProducerActivity
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.iqiyi.beat.util.UiUtils
import com.iqiyi.beat.widgets.SuperButton
import com.gardavel.fastframe.baseview.BaseViewLayout

class HomeProducerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    :BaseViewLayout(context, attrs, defStyle) {
    private var producerData:ProducerData? = null

    override fun onLayoutReady() {
        UiUtils.setClick(this, listener = {
            producerData?.let { it ->
                val activity = context as Activity
                val intent = Intent(activity, ProducerActivity::class.java)
                // ProducerActivity receives the producer's uid under the "producer_uid" extra.
                intent.putExtra("producer_uid", it.uid)
                activity.startActivity(intent)
            }
        })
        // The count button forwards its tap to the card's own click handler, so both open the same
        // producer page.
        findViewById<SuperButton>(R.id.beat_count)?.let {beatCount->
            UiUtils.setClick(beatCount, listener = {
                callOnClick()
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_home_producer_item
    }

    override fun setViewData(data: Any?) {
        super.setViewData(data)
        // Data that is not a ProducerData sets producerData to null. The views keep their old
        // content, and taps then do nothing.
        producerData = data as? ProducerData
        producerData?.let {data->
            findViewById<ImageView>(R.id.image)?.let {image->
                Glide.with(image).load(data.avatar).apply(RequestOptions.bitmapTransform(CircleCrop())).into(image)
            }
            findViewById<BrandTagView>(R.id.brand_tag)?.let {brandTagView->
                brandTagView.visibility = if (AppUtils.isEmptyValue(data.brandName)) View.GONE else View.VISIBLE
                brandTagView.bindBrand(data.brandId, data.brandName)
            }
            findViewById<TextView>(R.id.name)?.let {name->
                name.text = data.stageName
            }
            // For example, a totalOnlineWork of 12 shows as "12 beats".
            findViewById<SuperButton>(R.id.beat_count)?.let {beatCount ->
                beatCount.text = "${data.totalOnlineWork} beats"
            }
        }
    }
}
