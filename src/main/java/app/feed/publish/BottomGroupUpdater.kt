package app.feed.publish

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.common.util.log
import com.iqiyi.beat.feed.PublishActivity
import kotlinx.android.synthetic.main.activity_publish.*

class BottomGroupUpdater(private val parent: PublishActivity.KeyboardHeightAction) : () -> Unit {

    // Shows the bottom group only while the keyboard is open and lifts it to sit above the
    // keyboard.
    override fun invoke() {
        val kh = PublishActivity.getKeyboardHeight(parent.activity)
        "${parent.TAG}--$kh".log()
        parent.activity.bottom_group.isVisible = kh > 0
        if (parent.activity.bottom_group.isVisible) {
            // The margin is set only when visible; a hidden group keeps its last margin.
            parent.activity.bottom_group.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = kh }
        }
    }
}
