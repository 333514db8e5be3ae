/*
 * Shows a centered, full-width dialog with an invitation text built from the brand name, and lets
 * the user copy that text to the clipboard or close the dialog. The brand name is read from the
 * fragment arguments in onCreate, before the view is built, so the text formatted in onViewCreated
 * already has it.
 */
package app.brand

import app.ui.util.showFragmentToastText
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.tipdialog.BaseDialogFragment
import app.ui.util.CommonUtils
import app.ui.util.setThrottledClick
import app.util.AppUtils
import com.iqiyi.beat.R

class BrandInviteFragment : BaseDialogFragment() {
    var brandName = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The no-title feature is requested before super, because a window feature must be
        // requested before the dialog's content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.dialog_back)
        val wlp = dialog?.window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        val view = dialog?.window?.decorView
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges.
        view?.setPadding(0, 0, 0, 0)
        dialog?.window?.attributes = wlp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the name empty.
        brandName = arguments?.getString("brand_name", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.brand_invite_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content: TextView = requireView().findViewById(R.id.content)
        val format = String.format(getString(R.string.copy_brand), brandName)
        // Only the displayed text is converted to half width; the copied text below keeps the
        // original formatting.
        content.text = AppUtils.toHalfWidth(format)
        val brandCopy: TextView = requireView().findViewById(R.id.brand_copy)
        brandCopy.setThrottledClick {
            val copTxe = String.format(getString(R.string.copy_brand), brandName)
            val myClipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val myClip = ClipData.newPlainText("Label", copTxe)
            myClipboard.setPrimaryClip(myClip)
            showFragmentToastText(this, "已成功复制到剪贴板")
            // Allowing state loss avoids an exception if the click arrives after the fragment
            // state has been saved.
            dismissAllowingStateLoss()
        }
        val close: ImageView = requireView().findViewById(R.id.close)
        close.setThrottledClick {
            dismissAllowingStateLoss()
        }

    }
}
