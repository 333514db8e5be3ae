/*
 * Shows a full-screen popup whose only actions are closing it and saving a bundled image. A long
 * press on the root view asks for storage-write permission. When permission is granted, it decodes
 * the drawable into a bitmap and writes it to the device's image collection, then shows a toast
 * saying whether the save worked. The popup must be created with a FragmentActivity context,
 * because the long-press handler casts to one.
 */
package com.iqiyi.beat.message

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.ui.util.setThrottledClick
import app.ui.util.showToast
import com.iqiyi.beat.R
import com.lxj.xpopup.impl.FullScreenPopupView
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer

class ArgumentDialog(context: Context) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_argument
    }

    override fun onCreate() {
        super.onCreate()

        // Long press saves the customer service QR code to the gallery
        findViewById<ConstraintLayout>(R.id.dialog_root).setOnLongClickListener {
            // The cast throws if the popup was built from any other context, and RxPermissions
            // needs a FragmentActivity to host its request.
            val activity = context as FragmentActivity
            RxPermissions(activity).request(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(object : Consumer<Boolean> {
                // The consumer gets false when the permission is denied, and in that case nothing
                // is saved and no toast appears.
                override fun accept(t: Boolean) {
                    if (t) {
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.customer_service_wechart)
                        var result = true
                        // On Android 10 and above it inserts a new media entry and streams the
                        // bitmap into it. A null uri or a null stream marks the save as failed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val uri = context.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                ContentValues()
                            )
                            if (uri != null) {
                                val outputStream = context.contentResolver.openOutputStream(uri)
                                if (outputStream != null) {
                                    outputStream.use {
                                        // JPEG at quality 100, and `use` closes the stream even if
                                        // compress throws.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                    }
                                } else {
                                    result = false
                                }
                            } else {
                                result = false
                            }
                        } else {
                            // On older versions a null return value means the insert failed.
                            result = android.provider.MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null, null) != null
                        }

                        // The first text is the success message and the second is the failure
                        // message.
                        val text = if (result) "二维码已保存至相册" else "保存失败"
                        showToast(text)
                    }
                }
            })
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            true
        }

        findViewById<ImageView>(R.id.close).setThrottledClick {
            dismiss()
        }
    }
}
