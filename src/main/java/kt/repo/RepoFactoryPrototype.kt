/*
 * Lazily builds a single RepoInUse and a single RepoPrepare, caching each in a property the
 * implementer supplies. Both send updates to the app store through dispatch and copy each state
 * the store emits back into their own state. Their API clients come from the inherited factories.
 */
package kt.repo

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.model.State
import kt.lib.api.authInsecureClient.ApiAuthInsecureClient
import kt.lib.api.authInsecureClient.ApiAuthInsecureFactory
import kt.lib.api.authMainClient.ApiMainClient
import kt.lib.api.authMainClient.ApiMainFactory
import kt.lib.api.authSecureClient.ApiAuthSecureClient
import kt.lib.api.authSecureClient.ApiAuthSecureFactory

interface RepoFactoryPrototype : RepoFactory, ApiAuthInsecureFactory, ApiAuthSecureFactory, ApiMainFactory, AppStoreFactory {
    /**
     * Null means not yet built; the instance() getters fill these on the first call and return the
     * cached object afterwards.
     */
    var repoInUseFactoryPrototypeSingleton: RepoInUse?
    var repoPrepareFactoryPrototypeSingleton: RepoPrepare?

    override fun RepoInUse.Companion.instance(): RepoInUse {
        if (repoInUseFactoryPrototypeSingleton == null) {
            repoInUseFactoryPrototypeSingleton = RepoInUse(
                    storeUpdate = { AppStore.instance().value.dispatch(it) },
                    apiMain = instance(ApiMainClient).apiMain,
                    state = State.defaultInstance
            ).apply {
                // State.defaultInstance is the value until the store emits, after which every
                // emission overwrites it.
                AppStore.instance().value.output.subscribe { state = it }
            }
        }

        return repoInUseFactoryPrototypeSingleton!!
    }

    override fun RepoPrepare.Companion.instance(): RepoPrepare {
        if (repoPrepareFactoryPrototypeSingleton == null) {
            repoPrepareFactoryPrototypeSingleton = RepoPrepare(
                    storeUpdate = { AppStore.instance().value.dispatch(it) },
                    apiAuthInsecure = instance(ApiAuthInsecureClient).apiAuthInsecure,
                    apiAuthSecure = ApiAuthSecureClient.instance().apiAuthSecure,
                    apiMain = instance(ApiMainClient).apiMain,
                    state = State.defaultInstance
            ).apply {
                AppStore.instance().value.output.subscribe { state = it }
            }
        }

        return repoPrepareFactoryPrototypeSingleton!!
    }
}
