/*
 * A nested vertical list that, once attached, walks up its ancestors to the enclosing
 * ParentRecyclerView and gives it any ViewPager or ViewPager2 passed on the way, plus the ancestor
 * directly under it. Each gesture records its down position, then locks to horizontal or vertical
 * once movement passes the touch slop. Horizontal lets ancestors intercept again; vertical keeps
 * the events here. When scrolling stops at the top with negative vertical velocity left over, that
 * velocity goes to the parent as a fling.
 */
package com.iqiyi.beat.widgets.persistent

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.iqiyi.beat.R

import kotlin.math.abs

class ChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VelocityRecyclerView(context, attrs, defStyleAttr) {

    var parentRecyclerView: ParentRecyclerView? = null

    companion object {
        const val SCROLL_DIRECTION_UNDEFINED = 0
        const val SCROLL_DIRECTION_VERTICAL = 1
        const val SCROLL_DIRECTION_HORIZONTAL = 2
    }

    var downRawX = 0f
    var downRawY = 0f
    var scrollDirection = SCROLL_DIRECTION_UNDEFINED

    val touchSlop: Int

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var child = this as View
        var parent = getParent() as View
        var pagerAdapter: ViewPager? = null
        var pagerAdapter2: ViewPager2? = null
        while (true) {
            // ViewPager2's inner list is matched by class name, and the page view holding this
            // list is tagged with it.
            if (parent.javaClass.canonicalName == "androidx.viewpager2.widget.ViewPager2.RecyclerViewImpl") {
                child.setTag(R.id.tag_saved_child_recycler_view, this)
            } else if (parent is ViewPager) {
                // Skips tagging when this list is itself the ViewPager's direct child.
                if (child !== this) {
                    child.setTag(R.id.tag_saved_child_recycler_view, this)
                }
                pagerAdapter = parent
            } else if (parent is ViewPager2) {
                pagerAdapter2 = parent
            } else if (parent is ParentRecyclerView) {
                parent.setInnerViewPager(pagerAdapter)
                parent.setInnerViewPager2(pagerAdapter2)
                parent.setChildPagerContainer(child)
                parentRecyclerView = parent
                break
            }
            child = parent
            parent = parent.parent as View
        }
    }

    fun lockScrollDirection(event: MotionEvent) {
        if (scrollDirection == SCROLL_DIRECTION_UNDEFINED) {
            val xDistance = abs(event.rawX - downRawX)
            val yDistance = abs(event.rawY - downRawY)

            // A strict comparison plus the slop decides: moving 30 px across and 10 px down with a
            // slop of 24 locks horizontal, while equal distances or distances under the slop stay
            // undefined until a later move.
            if (xDistance > yDistance && xDistance > touchSlop) {
                scrollDirection = SCROLL_DIRECTION_HORIZONTAL
                parent.requestDisallowInterceptTouchEvent(false)
            } else if (yDistance > xDistance && yDistance > touchSlop) {
                scrollDirection = SCROLL_DIRECTION_VERTICAL
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            scrollDirection = SCROLL_DIRECTION_UNDEFINED
            downRawX = ev.rawX
            downRawY = ev.rawY
            resetTouchState()
            // Ancestors may not intercept until a direction is locked.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            lockScrollDirection(ev)
            if (scrollDirection == SCROLL_DIRECTION_VERTICAL) {
                // Claims the rest of the vertical gesture even when a child view was receiving it.
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            val velocityY = velocityY
            //滑动到头，且继续往上滑，将拦截滑动事件交给父布局父布局fling
            if (velocityY < 0 && computeVerticalScrollOffset() == 0) {
                // For example, a velocity of -3000 at offset 0 makes the parent fling with -3000.
                parentRecyclerView?.fling(0, velocityY)

            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE) {
            lockScrollDirection(ev)
        }
        return super.onTouchEvent(ev)
    }

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }
}
