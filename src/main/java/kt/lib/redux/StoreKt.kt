/*
 * Wraps a StateStore so its output can be paused: resume puts the store's output into the
 * dispatcher, and pause puts Observable.never() there. dispatch always reaches the store, paused
 * or not. BehaviorSubject keeps the latest of these streams for each new subscriber.
 */
package kt.lib.redux

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kt.lib.swift.shareReplay
import kt.lib.swift.switchLatest

fun <S> Store.Companion.create(initialState: S) = object : Store<S> {

    private val dispatcher = BehaviorSubject.createDefault<Observable<S>>(Observable.never())

    private val store = StateStore(initialState)

    override val output: Observable<S> = dispatcher.switchLatest().shareReplay()

    override fun resume() {
        dispatcher.onNext(store.output)
    }

    override fun pause() {
        dispatcher.onNext(Observable.never())
    }

    override fun dispatch(transform: (S) -> S) {
        store.dispatch(transform)
    }
}
