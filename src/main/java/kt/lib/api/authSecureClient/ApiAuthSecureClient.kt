/*
 * Wraps a Service as the ApiAuthSecure implementation and exposes it unchanged.
 */
package kt.lib.api.authSecureClient

import kt.api.client.ApiAuthSecure
import kt.api.client.Service

class ApiAuthSecureClient(override val apiAuthSecure: Service
) : ApiAuthSecure {
    companion object
}
