/*
 * Builds an ApiAuthInsecureClient on the first instance call and caches it in the implementer's
 * singleton property, which later calls return. The client is an OkHttp-based Service pointed at
 * AppConfig.apiUrlInsecure, with the User-Agent header and AppConfig.logLevel.
 */
package kt.lib.api.authInsecureClient

import kotlin.collections.hashMapOf
import kt.api.client.api
import kt.api.client.client
import kt.app.AppConfig
import kt.lib.api.userAgent.UserAgent
import kt.lib.api.userAgent.UserAgentFactory
import okhttp3.OkHttpClient

public interface ApiAuthInsecureFactoryPrototype : ApiAuthInsecureFactory, UserAgentFactory {
    /**
     * Has to start null in the implementer; any non-null value here is returned as is, with no
     * client built.
     */
    public var apiAuthInsecureFactoryPrototypeSingleton: ApiAuthInsecureClient?

    public override fun instance(receiver: ApiAuthInsecureClient.Companion): ApiAuthInsecureClient {
        if (this.apiAuthInsecureFactoryPrototypeSingleton == null) {
            this.apiAuthInsecureFactoryPrototypeSingleton = ApiAuthInsecureClient(
                apiAuthInsecure = api(
                    client = OkHttpClient().client(
                        headers = hashMapOf<String, String>(
                            "User-Agent" to UserAgent.instance().userAgent
                        ),
                        logLevel = AppConfig.logLevel
                    ),
                    url = AppConfig.apiUrlInsecure
                )
            )
        }
        return this.apiAuthInsecureFactoryPrototypeSingleton!!
    }
}
