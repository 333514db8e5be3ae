/*
 * An item view that shows one style's image with 15 dp rounded corners. Tapping it opens
 * BeatStyleCategoryActivity, with the bound style as the "data" extra that the activity reads
 * back. setViewData stores the style, and the click handler reads it only at tap time.
 */
package com.iqiyi.beat.main.tab.beat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import app.common.util.ScreenUtils
import app.shared.main.ext.loadRounded
import app.ui.util.setThrottledClick
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatStyleData
import com.gardavel.fastframe.baseview.BaseItemLayout

class BeatStyleCategoryItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? =
        null,
    defStyleAttr: Int = 0
) :
    BaseItemLayout(context, attrs, defStyleAttr) {
    var styleData: BeatStyleData? = null

    override fun setViewData(viewData: Any?) {
        super.setViewData(viewData)
        // Any non-BeatStyleData value, or null, sets styleData to null. The image is then left as
        // it was, and taps do nothing.
        styleData = viewData as? BeatStyleData
        styleData?.let { beatData ->
            findViewById<ImageView>(R.id.image).loadRounded(beatData.styleImage3x, cornerRadius = ScreenUtils.dp2px(15))
        }
    }

    override fun getLayoutId(): Int = R.layout.view_beat_style_category_item

    override fun onLayoutReady() {
        super.onLayoutReady()
        // The handler is attached once, but it reads styleData at click time, so a re-bound item
        // opens its current style.
        setThrottledClick {
            styleData?.let { beatData ->
                (context as Activity).let { ctx ->
                    ctx.startActivity(
                        Intent(
                            ctx,
                            BeatStyleCategoryActivity::class.java
                        ).apply {
                            // The key "data" must match the getSerializableExtra("data") call in
                            // BeatStyleCategoryActivity.
                            putExtra("data", beatData)
                        })
                }
            }
        }
    }
}
