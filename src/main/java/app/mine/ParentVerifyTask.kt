package app.mine

import app.beat.net.wrap
import app.util.AppUtils

/**
 * Invoking the task submits the guardian's real name, ID number, mobile and relation, and publishes
 * the outcome to stateFlag.
 */
class ParentVerifyTask(
    private val viewModel: BeatViewModel,
    private val realName: String,
    private val idNumber: String,
    private val mobile: String,
    private val relation: String
) {
    suspend operator fun invoke() {
        val response = wrap {
            viewModel.beatDataService.submitGuardianInfo(
                idNumber = idNumber,
                realName = realName,
                mobile = mobile,
                relation = relation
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
