/*
 * Builds one concrete repository by joining many feature prototype interfaces into a single class,
 * so each feature's behavior comes from its interface while this class supplies the shared members
 * they declare. The constructor hands in three of those members: a storage updater, the API
 * service and the current state. Storage is updated by passing a function that turns the old State
 * into the new one, not a finished value. The fourth shared member, the mapper, is built here from
 * a nested interface that joins all the mapper interfaces into one type.
 */
package kt.repo

import kt.api.client.Service
import kt.api.mapper.impl.AvatarsMapper
import kt.api.mapper.impl.EventsMapper
import kt.api.mapper.impl.FeedbackMapper
import kt.api.mapper.impl.GeoEventsMapper
import kt.api.mapper.impl.GeoResponseMapper
import kt.api.mapper.impl.MobileDevicesMapper
import kt.api.mapper.impl.NotificationsMapper
import kt.api.mapper.impl.SendCoordinatesMapper
import kt.api.mapper.impl.SubscriptionMapper
import kt.api.mapper.impl.TargetsMapper
import kt.api.mapper.impl.TidMapper
import kt.api.mapper.impl.TracksMapper
import kt.api.mapper.impl.WatchersMapper
import kt.api.mapper.impl.ZonesMapper
import kt.app.model.State
import kt.repo.feature.RepoAddTargetPrototype
import kt.repo.feature.RepoAddZonePrototype
import kt.repo.feature.RepoChangeTargetAvatarPrototype
import kt.repo.feature.RepoChangeTargetNamePrototype
import kt.repo.feature.RepoChangeWatcherAvatarPrototype
import kt.repo.feature.RepoChangeWatcherNamePrototype
import kt.repo.feature.RepoConfirmWatcherPrototype
import kt.repo.feature.RepoDeleteSubscriptionPrototype
import kt.repo.feature.RepoDeleteTargetPrototype
import kt.repo.feature.RepoDeleteZonePrototype
import kt.repo.feature.RepoEditZonePrototype
import kt.repo.feature.RepoEmergencyPrototype
import kt.repo.feature.RepoGetEventsAfterIdPrototype
import kt.repo.feature.RepoGetEventsBeforeIdPrototype
import kt.repo.feature.RepoGetEventsRecentPrototype
import kt.repo.feature.RepoGetGeoEventsAfterIdPrototype
import kt.repo.feature.RepoGetGeoEventsBeforeIdPrototype
import kt.repo.feature.RepoGetGeoEventsRecentPrototype
import kt.repo.feature.RepoGetGeoEventsZoneBeforeIdPrototype
import kt.repo.feature.RepoGetGeoEventsZonePrototype
import kt.repo.feature.RepoGetGeoResponsePrototype
import kt.repo.feature.RepoGetNotificationsPrototype
import kt.repo.feature.RepoGetSubscriptionPrototype
import kt.repo.feature.RepoGetTargetsPrototype
import kt.repo.feature.RepoGetTracksPrototype
import kt.repo.feature.RepoGetWatchersPrototype
import kt.repo.feature.RepoGetZonesPrototype
import kt.repo.feature.RepoIdentifiedRequestPrototype
import kt.repo.feature.RepoPostCoordinatesPrototype
import kt.repo.feature.RepoPostFeedbackPrototype
import kt.repo.feature.RepoPostGeoRequestPrototype
import kt.repo.feature.RepoPostLogoutPrototype
import kt.repo.feature.RepoPostMobileDevicesPrototype
import kt.repo.feature.RepoPutNotificationsPrototype
import kt.repo.feature.RepoRemoveWatcherPrototype

/**
 * Every constructor property is marked override, so each must match a member declared in the
 * implemented prototype interfaces, and renaming one or changing its type breaks the class unless
 * those interfaces change too. The state property is a nullable var, so code working through these
 * interfaces must handle null and may reassign it. The mapper object below has an empty body,
 * which compiles only while no interface joined in RepoInUseMapper leaves a member abstract;
 * adding a mapper with an abstract member would require implementing it in that object.
 */
class RepoInUse(
    // Update repo storage (required in each repo implementation)
    override val storeUpdate: ((State) -> State) -> Unit,

    // Api data source
    override val apiMain: Service,

    // Current state value
    override var state: State?,
) : RepoIdentifiedRequestPrototype,
    RepoEmergencyPrototype,
    RepoGetTargetsPrototype,
    RepoDeleteTargetPrototype,
    RepoGetWatchersPrototype,
    RepoConfirmWatcherPrototype,
    RepoRemoveWatcherPrototype,
    RepoGetEventsAfterIdPrototype,
    RepoGetEventsBeforeIdPrototype,
    RepoGetEventsRecentPrototype,
    RepoChangeTargetAvatarPrototype,
    RepoChangeTargetNamePrototype,
    RepoAddTargetPrototype,
    RepoChangeWatcherAvatarPrototype,
    RepoChangeWatcherNamePrototype,
    RepoPostGeoRequestPrototype,
    RepoGetGeoResponsePrototype,
    RepoGetTracksPrototype,
    RepoGetZonesPrototype,
    RepoAddZonePrototype,
    RepoEditZonePrototype,
    RepoDeleteZonePrototype,
    RepoGetGeoEventsAfterIdPrototype,
    RepoGetGeoEventsBeforeIdPrototype,
    RepoGetGeoEventsRecentPrototype,
    RepoGetGeoEventsZonePrototype,
    RepoGetGeoEventsZoneBeforeIdPrototype,
    RepoPostFeedbackPrototype,
    RepoPostLogoutPrototype,
    RepoPutNotificationsPrototype,
    RepoGetNotificationsPrototype,
    RepoDeleteSubscriptionPrototype,
    RepoGetSubscriptionPrototype,
    RepoPostMobileDevicesPrototype,
    RepoPostCoordinatesPrototype {

    // Mapper composition (required in each repo implementation)
    override val mapper: RepoInUseMapper = object : RepoInUseMapper {}

    // Mappers to be applied to repo domain
    interface RepoInUseMapper :
        TargetsMapper,
        WatchersMapper,
        EventsMapper,
        AvatarsMapper,
        GeoResponseMapper,
        TidMapper,
        TracksMapper,
        ZonesMapper,
        GeoEventsMapper,
        FeedbackMapper,
        NotificationsMapper,
        SubscriptionMapper,
        MobileDevicesMapper,
        SendCoordinatesMapper


    /**
     * This companion object is empty, yet it still lets extension functions declared on
     * RepoInUse.Companion be called through the class name, as in RepoInUse.someExtension().
     */
    companion object
}
