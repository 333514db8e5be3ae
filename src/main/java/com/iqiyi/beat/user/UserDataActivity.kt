/*
 * Hosts UserDataFragment in the content area and hides the soft keyboard when a touch starts
 * outside the focused EditText.
 */
package com.iqiyi.beat.user

import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.fragment.base.BaseActivity
import app.user.UserDataFragment

class UserDataActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, UserDataFragment())
                .commit()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            var isShouldHideInput: Boolean

            if (v != null && v is EditText) {
                val leftTop = intArrayOf(0, 0)
                v.getLocationInWindow(leftTop)
                val left = leftTop[0]
                val top = leftTop[1]
                val bottom = top + v.height
                val right = left + v.width

                // Bounds come from the view's window location plus its size. The comparisons are
                // strict, so a touch exactly on an edge counts as outside and hides the keyboard.
                isShouldHideInput =
                        !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
            } else {
                isShouldHideInput = false
            }

            if (isShouldHideInput) {
                val token = v!!.windowToken
                token?.let {
                    val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }

        // The event is always passed on, so hiding the keyboard does not swallow the touch.
        return super.dispatchTouchEvent(ev)
    }

}
