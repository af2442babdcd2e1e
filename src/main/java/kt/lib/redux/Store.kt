/*
 * State container that emits on output, changes state through dispatched transforms, and can
 * pause.
 */
package kt.lib.redux

import io.reactivex.Observable

interface Store<S> {

    companion object;

    val output: Observable<S>

    fun dispatch(transform: (S) -> S)

    fun pause()

    fun resume()
}
