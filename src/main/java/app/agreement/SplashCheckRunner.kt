package app.agreement

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import passport.module.UserSessionManager

// Waits 500 ms on the IO dispatcher, then posts the current login state to agreedState.
internal class SplashCheckRunner(private val viewModel: AgreementViewModel) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            delay(500)
        }
        // postValue is used because this may resume off the main thread; the value is the login
        // state, not an agreement flag.
        viewModel.agreedState.postValue(UserSessionManager.isLoggedIn())
    }
}
