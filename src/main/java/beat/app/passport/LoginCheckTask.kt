package beat.app.passport

import app.authcheck.FirstEnterAuthCheck

/**
 * Run at start when a sign-in token is stored: the passport's first auth check (FirstEnterAuthCheck),
 * which refreshes the user and renews the session, and on a session the server no longer holds
 * signs out and shows the re-login guide.
 */
object LoginCheckTask : Runnable {
    override fun run() {
        FirstEnterAuthCheck().run()
    }
}
