/*
 * Builds the Interactor whose two callbacks write to the app store through the repo. Clearing
 * removes the saved msisdn and token and resets the stage to Prepare. Requesting a code saves the
 * msisdn first and then calls loginMsisdn.
 */
package kt.ui.loginMsisdn

import kt.app.model.Stage
import kt.lib.redux.Store
import kt.repo.RepoPrepare

fun provideInteractor(store: Store<kt.app.model.State>, repo: RepoPrepare) = Interactor(
        clearAuthToken = {
            repo.storeUpdate { it.copy(basic = it.basic.copy(preferences = it.basic.preferences?.copy(
                    msisdn = null, authToken = null
            )), stage = Stage.Prepare()) }
        },
        requestCode = { msisdn ->
            repo.storeUpdate {
                // If preferences is null, the safe call leaves it null, but the stage still
                // records the msisdn.
                it.copy(basic = it.basic.copy(preferences = it.basic.preferences?.copy(msisdn = msisdn)),
                            stage = Stage.Prepare(msisdn = msisdn))
            }
            repo.loginMsisdn(msisdn)
        }
)
