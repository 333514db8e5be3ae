/*
 * A full-screen popup that shows the copy_brand string, filled with brandName and styled, as its
 * message. The copy button puts the same filled text on the clipboard, shows a toast and closes
 * the popup. The close icon only closes it. All views are looked up and wired once in onCreate,
 * after the superclass has set up the layout given by getImplLayoutId.
 */
package com.iqiyi.beat.brand

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.shared.main.ext.toStyledText
import app.ui.util.setThrottledClick
import app.shared.view.toast
import com.iqiyi.beat.R
import com.lxj.xpopup.impl.FullScreenPopupView

class BrandInviteDialogFragment(context: Context, var brandName: String) :
    FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.brand_invite_layout
    override fun onCreate() {
        super.onCreate()
        val content: TextView = findViewById(R.id.content)
        // The styled text is only for display. The click handler below rebuilds the plain
        // formatted string, so the clipboard gets unstyled text.
        content.text =
            String.format(
                context.getString(R.string.copy_brand),
                brandName
            ).toStyledText()

        val copy: TextView = findViewById(R.id.brand_copy)
        copy.setThrottledClick {
            val data =
                String.format(
                    context.getString(R.string.copy_brand),
                    brandName
                )
            // The clipboard label is a fixed string. Only the formatted message is the copied
            // content.
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Label", data)
            cmb.setPrimaryClip(clipData)
            toast("已成功复制到剪贴板")
            // The popup dismisses itself after copying, so one tap both copies and closes.
            dismiss()
        }

        val close: ImageView = findViewById(R.id.close)
        close.setThrottledClick {
            dismiss()
        }
    }
}
