/*
 * Builds the login-auto Interactor from three lambdas, each applied through repo.storeUpdate
 * except the last. One resets the stage to a fresh Stage.Prepare and nulls the saved msisdn and
 * auth token. One writes a given msisdn and token into both the Prepare stage and the preferences.
 * The last delegates to repo.loginAuto.
 */
package kt.ui.loginAuto

import kt.app.model.Stage
import kt.app.model.State
import kt.lib.redux.Store
import kt.repo.RepoPrepare

fun provideInteractor(store: Store<State>, repo: RepoPrepare): Interactor = Interactor(
    clearAuthToken = {
        repo.storeUpdate {
            // Preferences stay null when absent, because ?.copy runs only on a non-null value;
            // otherwise only msisdn and authToken change.
            it.copy(
                stage = Stage.Prepare(),
                basic = it.basic.copy(
                    preferences = it.basic.preferences?.copy(
                        msisdn = null,
                        authToken = null
                    )
                )
            )
        }
    },
    writeAuth = { msisdn, authToken ->
        repo.storeUpdate {
            // Throws ClassCastException unless the stage is already Stage.Prepare.
            it.copy(
                stage = (it.stage as Stage.Prepare).copy(
                    authToken = authToken,
                    msisdn = msisdn
                ),
                basic = it.basic.copy(
                    preferences = it.basic.preferences?.copy(
                        msisdn = msisdn,
                        authToken = authToken
                    )
                )
            )
        }
    },
    loginAuto = {
        repo.loginAuto()
    }
)
