/*
 * Holds one Service as ApiAuthInsecure; its empty companion serves as the factory's receiver.
 */
package kt.lib.api.authInsecureClient

import kt.api.client.ApiAuthInsecure
import kt.api.client.Service

public class ApiAuthInsecureClient(
    apiAuthInsecure: Service
) : ApiAuthInsecure {
    public override val apiAuthInsecure: Service = apiAuthInsecure

    public companion object
}
