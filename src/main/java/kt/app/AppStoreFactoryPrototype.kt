/*
 * Creates the AppStore on the first instance() call, from State.defaultInstance. It keeps the
 * store in a property that the implementing class must provide and returns that same store on
 * every later call.
 */
package kt.app

import kt.app.model.State
import kt.lib.redux.Store
import kt.lib.redux.create

internal interface AppStoreFactoryPrototype : AppStoreFactory {
    var appStoreFactoryPrototypeSingleton: AppStore?

    override fun AppStore.Companion.instance(): AppStore {
        if (appStoreFactoryPrototypeSingleton == null) {
            appStoreFactoryPrototypeSingleton = AppStore(Store.create(State.defaultInstance))
        }
        return appStoreFactoryPrototypeSingleton!!
    }
}
