/*
 * Builds an Interactor that reads the msisdn and PIN from the store's first emitted state,
 * blocking until it arrives, and clears the stored PIN.
 */
package kt.ui.pinCode.login

import kt.app.model.State
import kt.lib.redux.Store
import kt.repo.RepoPrepare

fun provideInteractor(store: Store<State>, repo: RepoPrepare) =
    Interactor(
        readMsisdnAndCode = {
            store.output
                .map { it.basic.preferences?.msisdn!! to it.basic.preferences!!.pinCode!! }
                .blockingFirst()
        },
        disablePinCode = {
            repo.storeUpdate {
                it.copy(basic = it.basic.copy(preferences = it.basic.preferences?.copy(pinCode = null)))
            }
        }
    )
