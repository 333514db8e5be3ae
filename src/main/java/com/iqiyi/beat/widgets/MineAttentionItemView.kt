/*
 * A ConstraintLayout row showing one attention entry from its layout. A tap on the row opens
 * ProducerActivity for the bound beatMakerInfoData unless that entry is marked deleted. Taps on
 * the attention button or the deleted label go back to the hosting Context through
 * IMineAttentionItemView, together with index. Set beatMakerInfoData and index before any tap.
 */
package com.iqiyi.beat.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.producer.ProducerActivity

class MineAttentionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface IMineAttentionItemView {
        fun onAttentionChanged(beatMakerInfoData: BeatMakerInfoData, index: Int)
    }

    var beatMakerInfoData: BeatMakerInfoData? = null
    var index: Int = 0

    init {
        inflate(context, R.layout.view_mine_attention_item, this)

        setOnClickListener {
            // A deleted entry opens nothing on a row tap; the attention button and the deleted
            // label still react.
            if (beatMakerInfoData != null && !beatMakerInfoData!!.deleted) {
                val intent = Intent(context as Activity, ProducerActivity::class.java)
                intent.putExtra("producer_uid", beatMakerInfoData?.uid)
                context.startActivity(intent)
            }
        }

        findViewById<AttentionButton>(R.id.attention).setOnClickListener {
            requestAttentionChange()
        }

        findViewById<TextView>(R.id.deleted_tx).setOnClickListener {
            requestAttentionChange()
        }
    }

    fun requestAttentionChange(){
        // Does nothing when no data is bound or when the Context does not implement the callback.
        if (beatMakerInfoData != null && context is IMineAttentionItemView) {
            (context as IMineAttentionItemView).onAttentionChanged(beatMakerInfoData!!, index)
        }
    }
}
