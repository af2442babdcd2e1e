package kt.ui.geoRequest

import kt.lib.redux.Presenter
import kt.lib.redux.create

/**
 * Wires the GeoRequestImpl functions, interactor and router into one Presenter that starts from a
 * default Model().
 */
fun GeoRequestPresenter.Companion.create(interactor: Interactor, router: Router): GeoRequestPresenter {
    return GeoRequestPresenter(
        Presenter.create(
            initialModel = Model(),
            modelToViewModel = GeoRequestImpl::modelToViewModel,
            actionReducer = GeoRequestImpl::actionReducer,
            stateToAction = GeoRequestImpl::productPresenter,
            effectCreator = GeoRequestImpl::effectCreator,
            interactor = interactor,
            router = router
        )
    )
}
