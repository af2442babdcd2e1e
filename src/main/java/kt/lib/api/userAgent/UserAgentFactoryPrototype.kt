/*
 * Creates one UserAgent backed by LocalUser.instance() and caches it in the implementer's
 * property. The cached instance still needs configure before its userAgent is read.
 */
package kt.lib.api.userAgent

import kt.app.model.persistence.LocalUser
import kt.app.model.persistence.LocalUserFactory

interface UserAgentFactoryPrototype: LocalUserFactory, UserAgentFactory {

    var userAgentFactoryPrototypeSingleton: UserAgent?

    override fun UserAgent.Companion.instance(): UserAgent {
        if (userAgentFactoryPrototypeSingleton == null) {
            userAgentFactoryPrototypeSingleton = UserAgent(
                LocalUser.instance()
            )
        }
        return userAgentFactoryPrototypeSingleton!!
    }

}
