/*
 * Declares instance() as a member extension on AppStore.Companion, so it can only be called inside
 * a factory scope.
 */
package kt.app

interface AppStoreFactory {
    fun AppStore.Companion.instance(): AppStore
}
