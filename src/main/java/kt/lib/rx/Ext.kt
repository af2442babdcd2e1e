/*
 * Extension helpers that run an Observable's subscription on the IO pool or main thread and
 * deliver results on the Android main thread, and an infix that adds a Disposable to a
 * CompositeDisposable.
 */
package kt.lib.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.ioScheduler(): Observable<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * JvmName exposes this to Java as ioSchedulerOf, forwarding to the extension above.
 */
@JvmName("ioSchedulerOf")
fun <T> ioScheduler(observable: Observable<T>): Observable<T> = observable.ioScheduler()

fun <T> Observable<T>.uiScheduler(): Observable<T> =
    this.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())

infix fun Disposable.disposed(by: CompositeDisposable) {
    by.add(this)
}
