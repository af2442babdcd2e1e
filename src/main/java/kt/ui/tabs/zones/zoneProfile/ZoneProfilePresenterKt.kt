/*
 * Builds the zone profile presenter by wrapping the generic redux Presenter, which starts from a
 * Model holding the given zone and targets.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.Targets
import kt.api.model.Zone
import kt.lib.redux.Presenter
import kt.lib.redux.create

/**
 * The ZoneProfileImpl functions are passed positionally, so their order decides which role each
 * one plays in Presenter.create.
 */
fun ZoneProfilePresenter.Companion.create(
    interactor: Interactor,
    router: Router,
    zone: Zone,
    targets: Targets
): ZoneProfilePresenter =
    ZoneProfilePresenter(
            Presenter.create(
                Model(
                    zone = zone,
                    targets = targets
                ),
                ZoneProfileImpl::modelToViewModel,
                ZoneProfileImpl::actionReducer,
                ZoneProfileImpl::productReducer,
                ZoneProfileImpl::effectCreator,
                interactor,
                router
            )
        )
