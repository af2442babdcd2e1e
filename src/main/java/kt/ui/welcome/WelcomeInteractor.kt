/*
 * Builds the Interactor from a lambda that fetches the subscription from the repository.
 */
package kt.ui.welcome

import kt.app.model.State
import kt.lib.redux.Store
import kt.repo.RepoPrepare

fun provideInteractor(store: Store<State>, repo: RepoPrepare) = Interactor {
    repo.getSubscription()
}
