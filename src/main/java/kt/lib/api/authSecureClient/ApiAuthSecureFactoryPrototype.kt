/*
 * Builds the ApiAuthSecureClient on the first instance() call and caches it in the property the
 * implementer supplies. While that property is non-null, later calls return the same client. The
 * OkHttp client carries the app log level and a User-Agent header.
 */
package kt.lib.api.authSecureClient

import kt.api.client.api
import kt.api.client.client
import kt.app.AppConfig
import kt.lib.api.userAgent.UserAgent
import kt.lib.api.userAgent.UserAgentFactory
import okhttp3.OkHttpClient

interface ApiAuthSecureFactoryPrototype: ApiAuthSecureFactory, UserAgentFactory {

    var apiAuthSecureFactoryPrototypeSingleton: ApiAuthSecureClient?

    override fun ApiAuthSecureClient.Companion.instance(): ApiAuthSecureClient {
        if (apiAuthSecureFactoryPrototypeSingleton == null) {

            // Reading userAgent here needs UserAgent.configure to have run first; otherwise the
            // lateinit field throws.
            val baseClient = OkHttpClient().client(
                headers = hashMapOf("User-Agent" to UserAgent.instance().userAgent),
                logLevel = AppConfig.logLevel
            )
            val apiAuthSecure = api(client = baseClient, url = AppConfig.apiUrlSecure)

            apiAuthSecureFactoryPrototypeSingleton = ApiAuthSecureClient(apiAuthSecure)
        }
        return apiAuthSecureFactoryPrototypeSingleton!!
    }

}
