/*
 * Exposes storeUpdate, which accepts a State-to-State transform and returns Unit.
 */
package kt.repo.feature

import kt.app.model.State

interface RepoStoreUpdate {
    val storeUpdate: ((State) -> State) -> Unit
}
