/*
 * Bundles seven repository feature interfaces into one concrete object by supplying the store
 * updater, three Service clients, the mutable State and a mapper that their declared members
 * require.
 */
package kt.repo

import kt.api.client.Service
import kt.api.mapper.impl.AuthResponseMapper
import kt.api.mapper.impl.SubscriptionMapper
import kt.app.model.State
import kt.repo.feature.RepoEmergencyPrototype
import kt.repo.feature.RepoGetSubscriptionPrototype
import kt.repo.feature.RepoIdentifiedRequestPrototype
import kt.repo.feature.RepoLoginAutoPrototype
import kt.repo.feature.RepoLoginGetCodePrototype
import kt.repo.feature.RepoLoginWithCodePrototype
import kt.repo.feature.RepoPutSubscriptionPrototype

/**
 * State is nullable and a var, so implemented features may read it before it exists and reassign
 * it; storeUpdate takes a State-to-State function.
 */
class RepoPrepare(
    override val storeUpdate: (updater: (State) -> State) -> Unit,
    override val apiMain: Service,
    override val apiAuthSecure: Service,
    override val apiAuthInsecure: Service,
    override var state: State?
): RepoLoginAutoPrototype,
    RepoIdentifiedRequestPrototype,
    RepoLoginGetCodePrototype,
    RepoLoginWithCodePrototype,
    RepoGetSubscriptionPrototype,
    RepoPutSubscriptionPrototype,
    RepoEmergencyPrototype {

    /**
     * This anonymous object declares no members, so every mapping method it offers comes from
     * default implementations in the two combined interfaces.
     */
    override val mapper = object: RepoPrepareMapper {}

    interface RepoPrepareMapper: AuthResponseMapper, SubscriptionMapper

    companion object
}
