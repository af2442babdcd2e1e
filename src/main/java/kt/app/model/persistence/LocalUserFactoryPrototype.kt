/*
 * Supplies LocalUser through a property the implementer holds: the first instance call creates
 * one, and later calls return that stored object.
 */
package kt.app.model.persistence

interface LocalUserFactoryPrototype : LocalUserFactory {

    var localUserFactoryPrototypeSingleton: LocalUser?

    override fun LocalUser.Companion.instance(): LocalUser {
        if (localUserFactoryPrototypeSingleton == null) {
            localUserFactoryPrototypeSingleton = LocalUser()
        }

        return localUserFactoryPrototypeSingleton!!
    }

}
