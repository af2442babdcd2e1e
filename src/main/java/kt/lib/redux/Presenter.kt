/*
 * A disposable presenter that turns an attached action stream into a view-model stream, and can be
 * detached.
 */
package kt.lib.redux

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface Presenter<Action, ViewModel>: Disposable {
    fun attach(actions: Observable<Action>): Observable<ViewModel>
    fun detach()

    /**
     * Empty companion, so factories such as create can be added as extensions.
     */
    companion object
}
