/*
 * A disposable middleware that takes actions through input.
 */
package kt.lib.redux

import io.reactivex.disposables.Disposable

interface StatefulMiddleware<Action>: Disposable {
    fun input(action: Action)

    companion object
}
