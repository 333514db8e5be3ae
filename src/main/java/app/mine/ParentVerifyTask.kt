package app.mine

import app.beat.net.wrap
import app.util.AppUtils

/**
 * Invoking the task submits the user's and guardian's real name and ID number, and publishes the
 * outcome to stateFlag.
 */
class ParentVerifyTask(
    private val viewModel: BeatViewModel,
    private val realName: String,
    private val idNumber: String,
    private val parentName: String,
    private val parentIdNumber: String
) {
    suspend operator fun invoke() {
        val response = wrap {
            viewModel.beatDataService.submitGuardianInfo(
                realName,
                idNumber,
                parentName,
                parentIdNumber
            )
        }
        when {
            response.isSuccess -> {
                viewModel.stateFlag.value = response.data
            }
            else -> {
                // A failed call sets the flag to false, so observers never keep an earlier
                // success.
                viewModel.stateFlag.value = false
                AppUtils.handleResourceError(response)
            }
        }
    }
}
