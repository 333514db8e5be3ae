/*
 * Shows text trimmed to a width budget, where each character costs one or two units and overlong
 * text ends with "...". setText keeps the full text in a private state object and passes only the
 * trimmed copy to the superclass, while getText returns the full text. Changing the limit re-runs
 * setText on the stored text.
 */
package com.iqiyi.beat.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.core.AttrIds

class BTTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.theme?.obtainStyledAttributes(attrs, AttrIds.alphaAttrs, defStyleAttr, 0)
        typedArray?.also {
            val maxWords = it.getInt(0, 10)
            state.maxWords = maxWords
            state.textView.setText(state.text)
            it.recycle()
        }
    }

    override fun getText(): CharSequence? {
        // Returns the untrimmed text. state is still null while the superclass constructor runs,
        // which is why every access here and in setText uses safe calls.
        return state?.text
    }

    fun setMaxWords(maxWords: Int) {
        if (maxWords < 0) {
            throw IllegalArgumentException("maxWords must be positive")
        }
        state?.maxWords = maxWords
        state?.textView?.setText(state?.text)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        state?.text = text
        state?.displayText = text?.let {
            if (it.isEmpty()) {
                null
            } else {
                var showHint = false
                var totalChars = 0
                var index = 0
                while (index < it.length) {
                    totalChars += state.charWidth(it[index])
                    if (totalChars > state.maxWords) {
                        // 达到限制
                        showHint = true
                        break
                    }
                    index++
                }

                if (showHint) {
                    // Step back until the ellipsis fits into the limit
                    while (totalChars > state.maxWords - 2 && index >= 0) {
                        totalChars -= state.charWidth(it[index])
                        index--
                    }
                    // With limit 10 and "abcdefghijkl", the first loop stops at index 10 with
                    // total 11, and the step-back leaves index 7 with total 8, so "abcdefgh..." is
                    // shown.
                    val displayText = it.subSequence(0, index + 1)

                    "${displayText}..."
                } else {
                    it
                }
            }
        }
        super.setText(state?.displayText, type)
    }

    private class TextState(val textView: AppCompatTextView) {
        var text: CharSequence? = null
        var displayText: CharSequence? = null

        var maxWords: Int = 10

        /**
         * Kotlin's toByteArray uses UTF-8, so characters up to U+07FF cost 1 and, for example, CJK
         * characters cost 2.
         */
        fun charWidth(c: Char) = if (c.toString().toByteArray().size <= 2) 1 else 2
    }

    private val state = TextState(this)

}
