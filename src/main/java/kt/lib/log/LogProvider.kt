/*
 * Sends debug messages and error stack traces through a replaceable function that defaults to
 * Android's Log.println.
 */
package kt.lib.log

import android.util.Log

object LogProvider {
    var log: (Int, String, String) -> Unit = { priority, tag, message ->
        Log.println(priority, tag, message)
    }

    fun e(tag: String, throwable: Throwable) {
        log(Log.ERROR, tag, throwable.getTrace())
    }

    fun d(tag: String, message: String) {
        log(Log.DEBUG, tag, message)
    }
}
