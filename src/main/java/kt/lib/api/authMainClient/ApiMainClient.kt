/*
 * Holds one Service as ApiMain; its empty companion serves as the factory's receiver.
 */
package kt.lib.api.authMainClient

import kt.api.client.ApiMain
import kt.api.client.Service

public class ApiMainClient(
    apiMain: Service
) : ApiMain {
    public override val apiMain: Service = apiMain

    public companion object
}
