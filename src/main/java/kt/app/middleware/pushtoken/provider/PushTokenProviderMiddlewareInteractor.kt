/*
 * Writing a token dispatches a store update that copies it into basic.pushToken.
 */
package kt.app.middleware.pushtoken.provider

import kt.app.model.State
import kt.lib.redux.Store

internal fun provideInteractor(store: Store<State>) = Interactor(
    writePushToken = { pushToken ->
        store.dispatch { it.copy(basic = it.basic.copy(pushToken = pushToken)) }
    }
)
