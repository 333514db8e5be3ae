/*
 * Shows a confirmation dialog with a title, a subtitle and two buttons, all set from fragment
 * arguments read in onCreate. onViewCreated hides any title, subtitle or button whose text is
 * empty, and applies the button colours. Each button dismisses the dialog and then calls the
 * optional listener. onStart sets a fixed window width and stops taps outside the dialog from
 * closing it.
 */
package app.tipdialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.common.util.ScreenUtils
import com.iqiyi.beat.R

class ConfirmDialog : BaseDialogFragment() {
    interface ConfirmDialogListener{
        fun onLeftClick()
        fun onRightClick()
    }
    var leftButtonText :String = ""
    var rightButtonText :String = ""
    /**
     * Colour strings go to Color.parseColor, so they must be in a form it accepts, such as
     * "#FF0000". An empty value keeps the colour from the layout.
     */
    var leftButtonColor :String = ""
    var rightButtonColor :String = ""
    var titleText :CharSequence = ""
    var subTitleText :CharSequence = ""
    /**
     * Assigned directly by the caller, not through arguments. While it is null, a button tap only
     * dismisses the dialog.
     */
    var buttonCallback :ConfirmDialogListener? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no title, the title view is hidden and the subtitle's top margin is set to 0, so
        // the subtitle moves to the top.
        if (TextUtils.isEmpty(titleText)){
            requireView().findViewById<TextView>(R.id.title).visibility = View.GONE
            // If the subtitle has already been laid out and no layout is pending, the margin is
            // changed in place. Otherwise the change waits for the subtitle's next layout pass.
            if(ViewCompat.isLaidOut(requireView().findViewById<TextView>(R.id.sub_title)) && !requireView().findViewById<TextView>(R.id.sub_title).isLayoutRequested) {
                val params = requireView().findViewById<TextView>(R.id.sub_title).layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = 0
            } else {
                requireView().findViewById<TextView>(R.id.sub_title).addOnLayoutChangeListener(object :View.OnLayoutChangeListener{
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself, so the margin is zeroed only once.
                        view.removeOnLayoutChangeListener(this)
                        val params = requireView().findViewById<TextView>(R.id.sub_title).layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = 0
                        // The params are reassigned in a post, after the current layout pass. This
                        // makes the view request a new layout with the zero margin.
                        view.post { view.layoutParams = params }
                    }

                })
            }
        }else{
            requireView().findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title).text = titleText
        }
        // The subtitle is hidden on its own rule. If both texts are empty, only the buttons
        // remain.
        if(TextUtils.isEmpty(subTitleText)) {
            requireView().findViewById<TextView>(R.id.sub_title).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.sub_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.sub_title).text = subTitleText
        }

        if(TextUtils.isEmpty(leftButtonText)) {
            requireView().findViewById<TextView>(R.id.left_btn).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.left_btn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.left_btn).text = leftButtonText
        }

        if(TextUtils.isEmpty(rightButtonText)) {
            requireView().findViewById<TextView>(R.id.right_btn).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.right_btn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.right_btn).text = rightButtonText
        }
        if(!TextUtils.isEmpty(leftButtonColor)){
            requireView().findViewById<TextView>(R.id.left_btn).setTextColor(Color.parseColor(leftButtonColor))
        }
        if(!TextUtils.isEmpty(rightButtonColor)){
            requireView().findViewById<TextView>(R.id.right_btn).setTextColor(Color.parseColor(rightButtonColor))
        }

        requireView().findViewById<TextView>(R.id.left_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog is dismissed before the callback runs. A callback that opens another
                // dialog therefore does not stack it on this one.
                dismiss()
                buttonCallback?.onLeftClick()
            }

        })
        requireView().findViewById<TextView>(R.id.right_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                buttonCallback?.onRightClick()
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,R.style.BTProgress)
        // A missing argument becomes an empty string, which hides the matching view or keeps the
        // default colour.
        leftButtonText = (arguments?.getString("leftString")?:"")
        rightButtonText = (arguments?.getString("rightString")?:"")
        leftButtonColor = (arguments?.getString("leftColor")?:"")
        rightButtonColor = (arguments?.getString("rightColor")?:"")
        // The title and subtitle are read as CharSequence, so styled text keeps its spans.
        titleText = (arguments?.getCharSequence("titleString")?:"")
        subTitleText = (arguments?.getCharSequence("subTitleString")?:"")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bt_common_tip_dialog,
            container
        )
    }

    override fun onStart() {
        super.onStart()
        // This blocks only taps outside the dialog. It does not change how the back key behaves.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            val wl: WindowManager.LayoutParams = it.attributes
            // The width is 274dp converted to pixels, and the height wraps the content. The
            // attributes are assigned back to the window so the change takes effect.
            wl.width =
                ScreenUtils.dpToPx(274)
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT

            it.attributes = wl
        }
    }
}
