/*
 * Plays another number's app against the same server: it logs in by SMS code when constructed,
 * then sends JSON requests that carry its session header. call is the single route to the server,
 * and it fails on any reply whose status id is not 1. post builds timed location fixes for the
 * coordinates endpoint.
 */
package kt.jobs

import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** The other number's app: logs in with its SMS code, then calls the backend under its session. */
class Phone(msisdn: Long) {
    /**
     * Null during the first two requests in init, so they go out without a session header.
     */
    private var session: String? = null

    init {
        call("POST", "code/$msisdn")
        // Reads the code the server last issued for the number straight from its state, instead of
        // from an SMS.
        session = call("POST", "auth", JSONObject().put("msisdn", msisdn).put("code", Ui.server.state.lastCode(msisdn))).getString("session_id")
    }

    fun call(method: String, path: String, body: JSONObject? = null): JSONObject {
        val connection = URL(Ui.server.url + "https/rest_api/v4/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        session?.let { connection.setRequestProperty("x-session-id", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // getInputStream throws on an HTTP error status, so a failing request ends the test here.
        val result = JSONObject(connection.inputStream.use { String(it.readBytes()) }).getJSONObject("result")
        check(result.getJSONObject("status").getInt("id") == 1) { "$method $path: $result" }
        return result
    }

    /** Fixes as the app's location upload posts them, a minute apart up to now. */
    fun post(vararg fixes: Pair<Double, Double>) {
        // With three fixes, the times are now−120000, now−60000 and now, so the last fix is the
        // current one.
        val now = System.currentTimeMillis()
        call("POST", "coordinates", JSONObject().put("items", JSONArray(fixes.mapIndexed { i, (lat, lon) ->
            JSONObject().put("time", now - (fixes.size - 1 - i) * 60_000L).put("latitude", lat).put("longitude", lon).put("error", 10.0)
        })))
    }
}
