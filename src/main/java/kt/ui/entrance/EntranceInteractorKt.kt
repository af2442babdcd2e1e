/*
 * Builds the entrance interactor over the app store. Its one action dispatches a state transform
 * into the in-use stage.
 */
package kt.ui.entrance

import kt.app.model.Stage
import kt.lib.redux.Store

// Moves the app into the in-use stage, taking credentials from the prepare stage or the stored preferences.
fun provideInteractor(store: Store<kt.app.model.State>): Interactor =
    Interactor(
        toInUse = {
            store.dispatch {
                // In the Prepare stage, the token and msisdn come from the stage and tracking
                // comes from preferences. A state already in InUse is returned unchanged, so
                // repeated calls change nothing.
                when (it.stage) {
                    is Stage.Prepare -> it.copy(
                        stage = Stage.InUse(
                            authToken = it.stage.authToken!!,
                            msisdn = it.stage.msisdn!!,
                            isTrackingEnabled = it.basic.preferences!!.isTrackingEnabled
                        )
                    )
                    is Stage.InUse -> it
                    else -> {
                        // Any other stage needs stored preferences with both token and msisdn set;
                        // if either is null, the !! throws NullPointerException.
                        it.copy(
                            stage = Stage.InUse(
                                authToken = it.basic.preferences!!.authToken!!,
                                msisdn = it.basic.preferences!!.msisdn!!,
                                isTrackingEnabled = it.basic.preferences!!.isTrackingEnabled
                            )
                        )
                    }
                }
            }
        }
    )
