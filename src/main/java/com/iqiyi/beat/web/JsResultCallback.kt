package com.iqiyi.beat.web

import android.webkit.ValueCallback

class JsResultCallback: ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // The script's result is not used
    }
}
