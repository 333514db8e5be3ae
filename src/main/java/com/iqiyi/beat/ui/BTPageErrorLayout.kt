/*
 * Shows a full-page placeholder: an image and a line of text, for error or empty screens, with an
 * optional tap-to-retry. initView inflates the layout and starts from the fault image and the
 * network_error text. XML attributes can replace those defaults and the error flag. The setters
 * then change the image, text, visibility and vertical position at runtime. The retry click
 * listener is installed only if the flag is true at construction. Its lambda reads retryAction on
 * each tap, so a listener set later through setRetryListener still takes effect.
 */
package com.iqiyi.beat.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AttrIds
import app.util.AppUtils.load
import com.iqiyi.beat.R
import com.bumptech.glide.Glide

open class BTPageErrorLayout : FrameLayout {
    /**
     * This flag is checked only once, in initView, so changing it after construction does not add
     * or remove the retry click listener.
     */
    private var errorLayout = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_error_page, this, true)
        val defaultErrorResId = R.drawable.empty_img_fault
        val defaultErrorText = resources.getString(R.string.network_error)
        var errorResId = defaultErrorResId
        var errorText: String = defaultErrorText
        // Without attrs, the default image and the network_error text are kept.
        if (attrs != null) {
            val attributes = context?.obtainStyledAttributes(attrs, AttrIds.dimensionAttrs)
            if (attributes != null) {
                // Attribute indices follow AttrIds.dimensionAttrs: 0 is the image resource, 1 is
                // the error flag (default true) and 2 is the text. If the text is missing, the
                // default text stays.
                errorResId = attributes.getResourceId(0, defaultErrorResId)
                attributes.getString(2)?.let { errorText = it }
                setErrorLayout( attributes.getBoolean(1,true))
            }
            attributes?.recycle()
        }
        findViewById<ImageView>(R.id.image).load(errorResId)
        findViewById<TextView>(R.id.text).text = errorText

        if (isErrorLayout()) {
            // retryAction is read at click time. If it is still null, a tap does nothing.
            findViewById<ConstraintLayout>(R.id.constraintContainer).setOnClickListener { retryAction?.invoke() }
        }
    }

    open  fun isErrorLayout(): Boolean {
        return errorLayout
    }

    open fun setErrorLayout(errorLayout: Boolean) {
        this.errorLayout = errorLayout
    }

    fun setImageDrawable(drawable: Drawable) {
        findViewById<ImageView>(R.id.image).setImageDrawable(drawable)
    }

    fun setImageUrl(url: String) {
        val image = findViewById<ImageView>(R.id.image)
        Glide.with(image).load(url).into(image)
    }

    fun setImageSource(sourceResId: Int) {
        // A resource id of 0 clears the image directly instead of going through load.
        if (sourceResId == 0) {
            findViewById<ImageView>(R.id.image).setImageResource(0)
        } else {
            findViewById<ImageView>(R.id.image).load(sourceResId)
        }
    }

    fun setImageVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.image).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setText(textResId: Int) {
        findViewById<TextView>(R.id.text).setText(textResId)
    }

    fun setText(textContent: String) {
        findViewById<TextView>(R.id.text).text = textContent
    }

    fun setTextVisible(visible: Boolean) {
        findViewById<TextView>(R.id.text).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reassigning layoutParams makes the change take effect. The cast requires the image's parent
     * to be a ConstraintLayout.
     */
    fun setVerticalBias(bias: Float) {
        (findViewById<ImageView>(R.id.image).layoutParams as ConstraintLayout.LayoutParams).apply {
            verticalBias = bias
        }.also {
            findViewById<ImageView>(R.id.image).layoutParams = it
        }
    }

    fun setRetryListener(retry: () -> Unit) {
        retryAction = retry
    }

    @JvmField
    var retryAction: (() -> Unit)? = null
}
