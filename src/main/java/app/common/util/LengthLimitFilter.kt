/*
 * Caps text by display width rather than by character count. filter compares the width of the
 * existing text plus the incoming text against maxLength, then passes the incoming text, trims it
 * or refuses it. overflowCallback fires whenever incoming text is trimmed or refused.
 */
package app.common.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

// 最大宽度(字母计1,汉字计2)
private const val MAX_LENGTH = 30

/**
 * 长度输入限制(按宽度 maxLength,字母计1,汉字计2)
 */
class LengthLimitFilter(private val maxLength: Int) : InputFilter {

    var overflowCallback: (() -> Unit)? = null

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // Empty input, as in a deletion, is returned as an empty replacement without checks.
        if (TextUtils.isEmpty(source)) {
            return ""
        }
        val sourceText = source.toString()
        val destText = dest.toString()
        val destLength = stringWidth(destText)
        when {
            destLength >= maxLength -> {
                overflowCallback?.invoke()
                return ""
            }
            stringWidth(sourceText) + destLength > maxLength -> {
                overflowCallback?.invoke()

                var sourceNewText = ""
                var sourceNewLength = 0
                // Keeps the longest prefix that fits the remaining room. With maxLength 10,
                // existing "abcdef" (width 6) and pasted "中文字" (width 6), the room is 4, so "中文"
                // is kept.
                for (c in source.toString().toCharArray()) {
                    if (charWidth(c) + sourceNewLength <= maxLength - destLength) {
                        sourceNewLength += charWidth(c)
                        sourceNewText += c
                    } else {
                        break
                    }
                }
                return sourceNewText
            }
            else -> {
                return source
            }
        }

    }

    private fun charWidth(c: Char): Int {
        val str = c.toString()
        val resLen = str.toByteArray().size
        // Width comes from the UTF-8 byte count: one- and two-byte characters such as ASCII count
        // 1, and three-byte ones such as CJK ideographs count 2.
        return if (resLen <= 2) 1 else 2
    }

    private fun stringWidth(str: String): Int {
        return if (TextUtils.isEmpty(str)) {
            0
        } else str.toCharArray().sumBy { charWidth(it) }
    }
}
