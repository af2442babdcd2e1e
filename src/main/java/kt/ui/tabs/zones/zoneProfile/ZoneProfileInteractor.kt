/*
 * Adapts a repository into the Interactor's two event-fetching functions, forwarding zone and
 * cursor ids unchanged.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse) = Interactor(
    getGeoEvents = { zoneId -> repo.getGeoEventsZone(zoneId = zoneId) },
    getGeoEventsBeforeId = { zoneId, beforeId -> repo.getGeoEventsZoneBeforeId(zoneId = zoneId, beforeId = beforeId) }
)
