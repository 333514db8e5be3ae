package app.shared.main.ext

import android.text.Spanned
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Whether the value is missing (null).
 */
fun isNull(value: Any?): Boolean = value == null

/**
 * Loads the image at url into the view, cropped to fill it, with its corners rounded by
 * cornerRadius pixels.
 */
fun ImageView.loadRounded(url: String?, cornerRadius: Int) {
    Glide.with(this).load(url).transform(CenterCrop(), RoundedCorners(cornerRadius)).into(this)
}

/**
 * The text with its HTML markup (bold, colours, line breaks) turned into styled text.
 */
fun String.toStyledText(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
