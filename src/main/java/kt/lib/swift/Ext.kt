/*
 * Extension helpers on RxJava 2 observables that switch to the latest inner stream, log errors
 * under a tag, and replay shared values.
 */
package kt.lib.swift

import com.jakewharton.rx.replayingShare
import io.reactivex.Observable
import io.reactivex.Observable.switchOnNext
import kt.lib.log.LogProvider

fun <O : Observable<T>, T> Observable<O>.switchLatest(): Observable<T> = switchOnNext(this)

fun <O> Observable<O>.logError(tag: String): Observable<O> {
    return doOnError { LogProvider.e(tag, it) }
}

fun <T> Observable<T>.shareReplay(): Observable<T> = replayingShare()
