/*
 * Builds the Interactor from the app store and repository.
 */
package kt.ui.pinCode.setup

import kt.app.model.Stage
import kt.lib.redux.Store
import kt.repo.RepoPrepare

fun provideInteractor(
  store: Store<kt.app.model.State>,
  repo: RepoPrepare

) =
  Interactor(
    {
      // Blocks until the store emits, taking msisdn from the InUse stage.
      store.output.map { (it.stage as Stage.InUse).msisdn }.blockingFirst()
    }, {
    repo.storeUpdate { state ->
      state.copy(basic = state.basic.copy(preferences = (state.basic.preferences?.copy(pinCode = it))))
    }
  })
