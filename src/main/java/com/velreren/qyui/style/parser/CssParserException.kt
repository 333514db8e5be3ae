/*
 * Unchecked CSS parsing error; the parse context is attached afterwards through cssParserInfo.
 */
package com.velreren.qyui.style.parser

import androidx.annotation.Keep

@Keep
class CssParserException(message: String, exception: Throwable? = null) : RuntimeException(message, exception) {
    var cssParserInfo: CssParserInfo? = null
}
