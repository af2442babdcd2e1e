// Stand-in for the app's REST backend (kt/api/client/Service.kt; contract in notes/api.md section 1): the HTTP
// side. A JDK HttpServer on 127.0.0.1 that reads the app's requests and answers in the backend's envelope,
// {"result":{"status":{"id":N},...}}; BackendState does the work.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

class BackendServer(val state: BackendState = BackendState()) {

    /**
     * One request as the handlers see it. With the app's kt.api.url set, its paths are
     * /https/rest_api/v4/... (main and secure) and /http/rest_api/v4/... (insecure: operator auto-login).
     */
    class Call(val method: String, path: String, val query: Map<String, String>, val session: String?, val contentType: String?, val body: ByteArray) {
        private val match = Regex("^/(?:(https?)/)?(?:rest_api/v4/)?(.*?)/?$").find(path)!!
        val insecure = match.groupValues[1] == "http"
        private val segments = match.groupValues[2].split('/')

        /** Method and path with each number as {}, for example "PUT targets/{}". */
        val route = method + " " + segments.joinToString("/") { if (it.isNotEmpty() && it.all(Char::isDigit)) "{}" else it }
        val numbers = segments.filter { it.isNotEmpty() && it.all(Char::isDigit) }.map { it.toLong() }
        val json: JSONObject by lazy { if (body.isEmpty()) JSONObject() else JSONObject(String(body, Charsets.UTF_8)) }

        /** A multipart/form-data part by name: its content type and bytes. */
        fun part(name: String): Pair<String, ByteArray>? {
            val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
            val chunk = String(body, Charsets.ISO_8859_1).split("--$boundary").find { it.substringBefore("\r\n\r\n").contains("name=\"$name\"") } ?: return null
            val head = chunk.substringBefore("\r\n\r\n")
            val type = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
            return type to chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base the app's kt.api.url takes. */
    val url get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply {
        state.avatarUrl = url + "avatars/"
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (state.unavailable) return send(exchange, 503, ByteArray(0), "text/plain")
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val call = Call(exchange.requestMethod, uri.path, query, exchange.requestHeaders.getFirst("x-session-id"),
            exchange.requestHeaders.getFirst("Content-Type"), exchange.requestBody.readBytes())
        if (call.route == "GET avatars/{}") {
            val avatar = state.avatar(call.numbers[0]) ?: return send(exchange, 404, ByteArray(0), "text/plain")
            return send(exchange, 200, avatar.second, avatar.first)
        }
        val result = try {
            (state.answer(call) ?: return send(exchange, 404, ByteArray(0), "text/plain")).put("status", JSONObject().put("id", 1))
        } catch (refused: Refused) {
            JSONObject().put("status", JSONObject().put("id", refused.status))
        } catch (wrong: JSONException) {
            JSONObject().put("status", JSONObject().put("id", 123))
        } catch (wrong: NumberFormatException) {
            JSONObject().put("status", JSONObject().put("id", 123))
        }
        send(exchange, 200, JSONObject().put("result", result).toString().toByteArray(), "application/json; charset=UTF-8")
    }

    private fun send(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        private var shared: BackendServer? = null

        /**
         * The server that runs and tests share: started on first use on 127.0.0.1 (a free port), with the
         * app's kt.api.url pointed at it. Call it before the app builds its first API client.
         */
        @Synchronized fun shared(): BackendServer = shared ?: BackendServer().start().also {
            shared = it
            System.setProperty("kt.api.url", it.url)
        }
    }
}
