/*
 * Exposes the app State as a mutable property that may be null.
 */
package kt.repo

import kt.app.model.State

interface RepoState {
    var state: State?
}
