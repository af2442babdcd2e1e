package kt.ui.tabs.main.targetTrack

import kt.api.client.ApiException
import kt.api.model.Tracks
import kt.lib.either.Either

sealed class Product {
    data class GetTrack(val result: Either<ApiException, Tracks>) : Product()

    /**
     * Follows a navigation effect, so the reducer can drop it.
     */
    object Continue : Product()
}
