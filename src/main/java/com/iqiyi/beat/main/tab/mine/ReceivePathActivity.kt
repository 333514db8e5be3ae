/*
 * Hosts ReceivePathFragment directly in the content view and hides the soft keyboard when a touch
 * starts outside the focused text field. The fragment is added only on first creation, and the
 * touch check runs before normal dispatch without consuming the event.
 */
package com.iqiyi.beat.main.tab.mine

import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.fragment.base.BaseActivity
import app.mine.ReceivePathFragment

class ReceivePathActivity : BaseActivity() {
    /**
     * Bounds are the focused EditText's window coordinates compared with the event's x and y; a
     * press strictly inside leaves the keyboard alone. Example: a field at left 0, top 200, 100
     * high spans y 200 to 300, so a press at y 350 hides the keyboard.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 获取触摸事件
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // 获取当前获得焦点的view
            val v = currentFocus
            if (v != null && v is EditText) {
                val leftTop = intArrayOf(0, 0)
                v.getLocationInWindow(leftTop)
                val left = leftTop[0]
                val top = leftTop[1]
                val bottom = top + v.getHeight()
                val right = left + v.getWidth()
                // 不在输入框内
                if (!(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)) {
                    // 隐藏软键盘
                    val token = v.windowToken
                    if (token != null) {
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            token,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }
                }
            }
        }
        // Always delegates, so the touch still reaches its target after the keyboard is hidden.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation because the fragment manager restores the already-added fragment;
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ReceivePathFragment())
                .commit()
        }
    }
}
