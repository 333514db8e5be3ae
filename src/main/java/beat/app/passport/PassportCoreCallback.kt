package beat.app.passport

import android.content.Context
import app.lite.ui.PassportUtils
import beat.app.passport.internal.context.PassportContext
import qy.sdk.core.CoreConfig

/**
 * The app's side of the core SDK: its context and the passport's sign-in state.
 */
object PassportCoreCallback : CoreConfig.Callback {
    override fun getContext(): Context? = PassportContext.application

    override fun isLogin(): Boolean = !PassportContext.getToken().isNullOrBlank()

    override fun getUserId(): String? = PassportUtils.getUserId()
}
