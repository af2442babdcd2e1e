/*
 * Creates the ApiMainClient lazily and caches it. The first instance call builds an OkHttp-based
 * Service for AppConfig.apiUrlMain with the User-Agent header and AppConfig.logLevel, then stores
 * it in the implementer's singleton property for every later call.
 */
package kt.lib.api.authMainClient

import kotlin.collections.hashMapOf
import kt.api.client.api
import kt.api.client.client
import kt.app.AppConfig
import kt.lib.api.userAgent.UserAgent
import kt.lib.api.userAgent.UserAgentFactory
import okhttp3.OkHttpClient

public interface ApiMainFactoryPrototype : ApiMainFactory, UserAgentFactory {
    /**
     * Has to start null in the implementer; a preset value skips building entirely.
     */
    public var apiMainFactoryPrototypeSingleton: ApiMainClient?

    public override fun instance(receiver: ApiMainClient.Companion): ApiMainClient {
        if (this.apiMainFactoryPrototypeSingleton == null) {
            this.apiMainFactoryPrototypeSingleton = ApiMainClient(
                apiMain = api(
                    client = OkHttpClient().client(
                        headers = hashMapOf<String, String>(
                            "User-Agent" to UserAgent.instance().userAgent
                        ),
                        logLevel = AppConfig.logLevel
                    ),
                    url = AppConfig.apiUrlMain
                )
            )
        }
        return this.apiMainFactoryPrototypeSingleton!!
    }
}
