/*
 * Holds a state value. dispatch sends a transform through a PublishSubject, the transform is
 * applied to currentState, and the result is emitted into a BehaviorSubject that is exposed
 * through shareReplay as output.
 */
package kt.lib.redux

import android.os.Handler
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kt.lib.swift.shareReplay

class StateStore<T>(initialState: T) {
    private val _output = BehaviorSubject.createDefault(initialState)
    val output: Observable<T> = _output.shareReplay()

    private val handler = Handler()
    private var currentState: T = initialState

    private val dispatcher = PublishSubject.create<Pair<StateStore<T>, (T) -> T>>()

    init {
        // Transforms run one after another on the value left by the previous one. Example: with
        // state 1, the transforms +1 and then ×3 produce 2 and then 6.
        dispatcher.doOnNext { (store, transform) ->
            store.currentState = transform(store.currentState)
        }.map { (store, _) ->
            store.currentState
        }.subscribe(_output)
    }

    fun dispatch(transform: (T) -> T) {
        dispatcher.onNext(this to transform)
    }
}
