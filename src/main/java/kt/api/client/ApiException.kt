/*
 * A sealed hierarchy of failures: an HTTP code, serialization text, an unknown cause, or a
 * ResponseStatus. Each one passes its source on as the Exception cause.
 */
package kt.api.client

sealed class ApiException(source: Throwable?) : Exception(source) {

  data class Http(val source: Throwable? = null, val code: Int): ApiException(source)

  data class Serialize(val text: String = "", val source: Throwable? = null): ApiException(source)

  data class Unknown(val source: Throwable? = null): ApiException(source)

  data class Identified(val status: ResponseStatus, val source: Throwable? = null): ApiException(source)
}
