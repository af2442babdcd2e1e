/*
 * Checks the mapper's default behaviour through an object that overrides nothing. handleErrors,
 * applied to a one-item Observable, turns the result envelope's status id into the result object
 * or an ApiException. HTTP errors and text that isn't JSON become exceptions too, and toEnum and
 * getString carry enums as lowercase names.
 */
package kt.api.mapper

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class ResponseMapperTest {

    /**
     * Because the object overrides nothing, every call below goes to the interface's default
     * bodies.
     */
    private val mapper = object : ResponseMapper {}

    /**
     * with(mapper) puts the mapper's extension functions in scope, and test() subscribes at once,
     * so the value or error is settled on return.
     */
    private fun handle(response: Response<String>) = with(mapper) {
        Observable.just(response).handleErrors().test()
    }

    @Test
    fun statusEnvelopeDecidesTheResult() {
        handle(Response.success("""{"result":{"status":{"id":1},"tid":"7"}}"""))
            .assertValue { it.getString("tid") == "7" }

        handle(Response.success("""{"result":{"status":{"id":102}}}"""))
            .assertError(ApiException.Identified(ResponseStatus.WRONG_SESSION_ID))

        handle(Response.success("""{"result":{"status":{"id":999}}}"""))
            .assertError(ApiException.Unknown())

        handle(Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "")))
            .assertError(ApiException.Http(code = 500))

        // Only the type is checked here, because text that isn't JSON fails before any status is
        // read.
        handle(Response.success("not json")).assertError { it is ApiException.Unknown }
    }

    @Test
    fun enumsTravelAsLowercaseNames() {
        with(mapper) {
            assertEquals(ResponseStatus.OK, "ok".toEnum(ResponseStatus::class.java))
            assertEquals("wrong_tid", ResponseStatus.WRONG_TID.getString())
        }
    }
}
