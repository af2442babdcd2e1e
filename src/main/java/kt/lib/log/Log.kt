/*
 * Rx side-effect operators that log onNext, onError and onComplete through a logger that can be
 * swapped out and defaults to LogProvider.d, plus a helper that turns a stack trace into a string.
 */
package kt.lib.log

import io.reactivex.Observable
import java.io.PrintWriter
import java.io.StringWriter

fun <T> Observable<T>.tag(
    tag: String,
    message: String,
    logger: (String, String) -> Unit = LogProvider::d
): Observable<T> {
    // Unlike log, this logs only the fixed message and never the item or the error.
    return doOnNext { logger(tag, "$message (onNext)") }
        .doOnError { logger(tag, "$message (onError)") }
        .doOnComplete { logger(tag, "$message(onComplete)") }
}

fun <T> Observable<T>.log(
    tag: String,
    logger: (String, String) -> Unit = LogProvider::d
): Observable<T> {
    return doOnNext { logger(tag, "$it (onNext)") }
        .doOnError { logger(tag, "${it.message} (onError)") }
        .doOnComplete { logger(tag, "(onComplete)") }
}

fun Throwable.getTrace(): String {
    val errors = StringWriter()
    printStackTrace(PrintWriter(errors))
    return errors.toString()
}
