@file:JvmName("ZonesPresenterKt")

package kt.ui.tabs.zones.zones

import kt.lib.redux.Presenter
import kt.lib.redux.create

/**
 * Creates the zones presenter from the reducers and effects of [ZonesImpl].
 *
 * To create a new presenter for a view, write.
 *
 *      ZonesPresenter.create(
 *              interactor      = interactor,
 *              router          = router
 *       )
 *
 */
fun ZonesPresenter.Companion.create(interactor: Interactor, router: Router): ZonesPresenter = ZonesPresenter(
    value               = Presenter.create(
        initialModel    = ZonesImpl.initialModel,
        modelToViewModel = ZonesImpl::modelToViewModel,
        actionReducer   = ZonesImpl::actionReducer,
        productReducer  = ZonesImpl::productReducer,
        effectCreator   = ZonesImpl::effectCreator,
        interactor      = interactor,
        router          = router
    )
)
