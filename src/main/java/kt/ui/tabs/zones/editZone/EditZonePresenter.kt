/*
 * Builds the edit-zone presenter: a redux Presenter over Model and ViewModel whose view mapping,
 * reducers and effect creation all come from EditZoneImpl. It is seeded with either an existing
 * zone or a default new one.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.Coordinate
import kt.api.model.Targets
import kt.api.model.Zone
import kt.api.model.ZoneFollowMode
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.lib.redux.Presenter
import kt.lib.redux.create

class EditZonePresenter(val value: Presenter<Action, ViewModel>) {
    /**
     * An empty companion that exists so create can be declared as an extension on it.
     */
    companion object
}

private val defaultZone = ZonePayload(
        name = "",
        notificationEnabled = true,
        shape = ZoneShape.Circle(
                center = Coordinate(lat = 55.7520233, lon = 37.6174994),
                radius = 2000.0
        ),
        followMode = ZoneFollowMode.All
)

fun EditZonePresenter.Companion.create(
        interactor: Interactor,
        router: Router,
        zone: Zone?,
        targets: Targets): EditZonePresenter {

    // A null zone gives the default payload and a null zoneId, matching the nullable zoneId
    // carried by Effect.Apply.
    return EditZonePresenter(
            Presenter.create(
                    initialModel = Model(
                            zone = zone?.payload ?: defaultZone,
                            targets = targets,
                            zoneId = zone?.id
                    ),
                    modelToViewModel = EditZoneImpl::modelToViewModel,
                    actionReducer = EditZoneImpl::actionReducer,
                    productReducer = EditZoneImpl::productReducer,
                    effectCreator = EditZoneImpl::effectCreator,
                    interactor = interactor,
                    router = router
            )
    )
}
