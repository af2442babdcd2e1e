/*
 * Turns raw HTTP string responses into their JSON "result" object and converts failures into
 * ApiException cases. handleErrors rejects unsuccessful responses by status code, then parses the
 * body, extracts "result" and validates its nested "status" id through check, code and the
 * ResponseStatus lookup before emitting it. The enum helpers map between constants and lowercase
 * strings.
 */
package kt.api.mapper

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import org.json.JSONObject
import retrofit2.Response

interface ResponseMapper : FromJsonMapper {

    fun <E : Enum<E>> Enum<E>?.getString(): String? = this?.name?.lowercase()

    fun Observable<Response<String>>.handleErrors(): Observable<JSONObject> = flatMap {
        when (it.isSuccessful) {
            // Unsuccessful responses fail the stream here, before any body parsing, carrying only
            // the HTTP code.
            false -> throw ApiException.Http(code = it.code())
            true -> {
                val result = it.body()!!.toJson().tryObject("result") { this }
                // Throws unless result.status.id resolves to ResponseStatus.OK, so only OK
                // payloads are emitted.
                result.check()
                Observable.just(result)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    fun <E : Enum<E>> String.toEnum(target: Class<E>): E = target.enumConstants?.find {
        // The receiver is not lowercased, so "active" matches a constant whose toString is ACTIVE,
        // but "Active" matches nothing and throws.
        it.toString().lowercase() == this@toEnum
    } ?: throw IllegalArgumentException("Invalid ${target.name} : ${this@toEnum}")

    fun <E : Enum<E>> JSONObject.tryEnum(name: String, target: Class<E>) = tryString(name) {
        it.toEnum(target)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal
    ///////////////////////////////////////////////////////////////////////////

    private fun String.toJson() = try {
        JSONObject(this)
    } catch (t: Throwable) {
        throw ApiException.Unknown(source = t)
    }

    private fun JSONObject.check() = tryObject("status") { tryLong("id") }.code()

    /**
     * An id with no matching ResponseStatus becomes ApiException.Unknown rather than Identified.
     */
    private fun Long.code() = ResponseStatus.findOrNull(this)?.check() ?: throw ApiException.Unknown()

    private fun ResponseStatus.check() = if (ResponseStatus.OK != this)
        throw ApiException.Identified(status = this)
    else
        Unit

    private fun ResponseStatus.Companion.findOrNull(code: Long) =
        ResponseStatus.values().find { it.code == code }
}
