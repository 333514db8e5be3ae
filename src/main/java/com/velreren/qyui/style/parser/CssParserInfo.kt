/*
 * Data record of a parse context, holding style set, theme, key and raw content, that
 * CssParserException can carry.
 */
package com.velreren.qyui.style.parser

import androidx.annotation.Keep
import com.velreren.qyui.style.StyleSet
import style.theme.Theme

@Keep
data class CssParserInfo(
    val styleSet: StyleSet?,
    val theme: Theme?,
    val key: String,
    val content: Map<String, *>?
) {
    /**
     * Both theme getters return null whatever theme holds.
     */
    val themeName: String? get() = null
    val themeVersion: String? get() = null
    /**
     * Puts theme last and leaves out the two theme getters.
     */
    override fun toString(): String {
        return "CssParserInfo(styleSet=$styleSet, key='$key', content=$content, theme=$theme) "
    }
}
