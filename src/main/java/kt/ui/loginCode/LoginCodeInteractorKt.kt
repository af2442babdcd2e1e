/*
 * Builds the screen's Interactor from the app store and repository. Reading the number blocks on
 * the store, network calls go to the repository, and the token is written back into stored state.
 */
package kt.ui.loginCode

import io.reactivex.Observable
import kt.app.model.Stage
import kt.repo.RepoPrepare
import kt.lib.redux.Store
import java.util.concurrent.TimeUnit

/**
 * readMsisdn throws if the stage is not Stage.Prepare or msisdn is null. timer(60) emits 0 to 60,
 * restarting for each subscription.
 */
fun provideInteractor(store: Store<kt.app.model.State>, repo: RepoPrepare) =
    Interactor(
        readMsisdn = { store.output.map { (it.stage as Stage.Prepare).msisdn!! }.blockingFirst() },
        requestCode = { repo.loginMsisdn(it) },
        timer = { Observable.defer { Observable.interval(0, 1, TimeUnit.SECONDS).take(it + 1) } },
        loginWithCode = { msisdn, code -> repo.loginWithCode(msisdn, code) },
        authTokenWriter = { authToken ->
            repo.storeUpdate {
                // Preferences get the token only when they are present, and the Prepare stage gets
                // it too.
                it.copy(
                    basic = it.basic.copy(
                            preferences = it.basic.preferences?.copy(authToken = authToken)
                    ),
                    stage = (it.stage as Stage.Prepare).copy(
                            authToken = authToken
                    )
                )
            }
        }
    )
