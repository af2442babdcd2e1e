/*
 * Wraps the redux presenter for the geo request screen and wires it to the GeoRequestImpl
 * functions.
 */
package kt.ui.geoRequest

import kt.lib.redux.Presenter
import kt.lib.redux.create

class GeoRequestPresenter(
    val value       :   Presenter<Action, ViewModel>
)
{
    companion object { }
}

/**
 * Starts from a default Model() and passes the interactor and router on to Presenter.create along
 * with the reducers.
 */
fun GeoRequestPresenter.Companion.create(interactor: Interactor, router: Router): GeoRequestPresenter {
    return GeoRequestPresenter(
        Presenter.create(
            initialModel = Model(),
            modelToViewModel = GeoRequestImpl::modelToViewModel,
            actionReducer = GeoRequestImpl::actionReducer,
            productReducer = GeoRequestImpl::productReducer,
            effectCreator = GeoRequestImpl::effectCreator,
            interactor = interactor,
            router = router
        )
    )
}
