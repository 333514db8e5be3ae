/*
 * Shows bottom_group only while the keyboard height read for the parent's activity is positive,
 * lifting it by that height as its bottom margin; being a () -> Unit, it can be passed as a
 * no-argument callback.
 */
package app.feed.publish

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.common.util.log
import com.iqiyi.beat.feed.PublishActivity
import android.widget.FrameLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.feed.KeyboardHeightAction

class BottomGroupUpdater(private val parent: KeyboardHeightAction) : () -> Unit {

    override fun invoke() {
        val kh = PublishActivity.getKeyboardHeight(parent.activity)
        "${parent.TAG}--$kh".log()
        val bottomGroup = parent.activity.findViewById<FrameLayout>(R.id.bottom_group)
        // A height of 0 hides the group and leaves its previous margin untouched.
        bottomGroup.isVisible = kh > 0
        if (bottomGroup.isVisible) {
            bottomGroup.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = kh }
        }
    }
}
